/*
 * Names the fixed endpoint for the paged outbound list under centralized supervision. It describes
 * one returned row as a Serializable bean of public fields.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 中心监管接口 start
 * 出库列表
 * */
public final class OutListApi implements IRequestApi {
    @HttpIgnore
    private boolean isEnter;
    public OutListApi setIsEnter(boolean isEnter) {
        this.isEnter = isEnter;
        return this;
    }

    @Override
    public String getApi() {
        return "cold/centralizedsupervisionimport/outStoragePage";
    }

    /**
     * One outbound record. Every field is a String, so times, counts and weights must be parsed by
     * whoever reads them, and a key missing from the reply leaves the field null.
     */
    public static final class RowBean implements Serializable{

        /**
         * Record, tenant and enterprise identifiers, plus the enterprise name shown beside them.
         */
        public String id;
        public String tenantId;
        public String entId;
        public String entName;
        public String batchNumber;
        public String goodsName;
        public String warehouseName;
        public String warehouseEntId;
        public String warehouseLicNo;
        public String filingNo;
        public String barcode;
        public String regionCode;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        /**
         * receiveStatus and status are kept as two separate text fields; this class gives no
         * meaning to their values.
         */
        public String receiveStatus;
        /**
         * Carrier and driver details, held as plain text with no format checks.
         */
        public String carryEntName;
        public String carryEntTel;
        public String carryCarNo;
        public String driverName;
        public String driverTel;
        public String driverIdNo;
        public String minSaleUnit;
        public String minSaleUnitName;
        public String expectArrivalTime;
        public String arrivedNumber;
        public String remark;
        public String status;
        public String purchaseNum;
        public String outWarehouseTime;
        public String warehousingTime;
        /**
         * The disinfection and acid groups each carry a number, a date or time, a Pic value and a
         * separate PicHost value, so the host is stored apart from the picture value.
         */
        public String disinfectionNo;
        public String disinfectionDate;
        public String disinfectionPic;
        public String disinfectionPicHost;
        public String acidNumber;
        public String acidTime;
        public String acidPic;
        public String acidPicHost;
        public String positiveReportFlag;
        public String uniscid;
        public String reason;
        public String inspectionCertificateNo;
        public String inspectionCertificatePic;
        public String supervisorId;
        public String supervisor;
        public String reviewerId;
        public String reviewer;
        public String result;
        public String grossWeight;
        public String contact;
        public String contactTel;
        /**
         * Supplier enterprise details arrive flattened into the row rather than as a nested
         * object.
         */
        public String supplierEntId;
        public String supplierEntName;
        public String supplierEntUniscid;
        public String supplierEntContact;
        public String supplierEntContactTel;
        public String supplierEntAddr;
        public String origin;
        public String originName;
        /**
         * The audit-prefixed fields repeat the acid and disinfection groups and add detection
         * result, org and time, so a row holds both sets side by side.
         */
        public String auditAcidNumber;
        public String auditAcidTime;
        public String auditAcidPic;
        public String auditAcidPicHost;
        public String auditDisinfectionDate;
        public String auditDisinfectionNo;
        public String auditDisinfectionPic;
        public String auditDetectionResult;
        public String auditDetectionOrg;
        public String auditDetectionTime;
        /**
         * Certificate numbers, with the customs date and picture fields kept the same way as the
         * groups above.
         */
        public String adminCertificateNo;
        public String customsCertificateNo;
        public String customsCertificateDate;
        public String customsCertificatePic;
        public String customsCertificatePicHost;

        // 进口
        public String entryPort;
        public String entryPortName;
        public String entryDate;

    }
}
