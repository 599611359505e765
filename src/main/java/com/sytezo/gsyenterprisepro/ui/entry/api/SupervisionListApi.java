/*
 * Names one of two paged list endpoints under centralizedsupervisionapply and describes a row
 * shared by both. setIsEnter chooses the in-storage page when true and the apply page otherwise,
 * and returns this for chaining.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 中心监管接口 start
 * 列表
 * */
public final class SupervisionListApi implements IRequestApi {
    /**
     * Not sent as a parameter, and false by default, so the apply page is requested unless
     * setIsEnter(true) is called first.
     */
    @HttpIgnore
    private boolean isEnter;

    public SupervisionListApi setIsEnter(boolean isEnter) {
        this.isEnter = isEnter;
        return this;
    }

    @Override
    public String getApi() {
        return isEnter ? "cold/centralizedsupervisionapply/pageOfInStorage" : "cold/centralizedsupervisionapply/applyPage";
    }

    /**
     * One row for either list. Every field is a String, so counts, weights and dates reach the
     * caller as text, and fields absent from a reply stay null.
     */
    public static final class RowBean implements Serializable{

        public String id;
        public String entId;
        public String entName;
        public String batchNumber;
        public String goodsName;
        public String specification;
        /**
         * purchaseNum, plannedNumber and arrivedNumber are separate counts held as text, so any
         * comparison between them needs parsing first.
         */
        public String purchaseNum;
        public String minSaleUnit;
        public String minSaleUnitName;
        public String grossWeight;
        public String plannedNumber;
        public String arrivedNumber;
        public String regionCode;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String sourceBusinessId;
        public String dataSources;
        public String reason;
        public String storedInColdStorage;
        public String selfCodStorage;
        /**
         * Supervisor and reviewer each come as an id plus a name.
         */
        public String supervisorId;
        public String supervisor;
        public String reviewerId;
        public String reviewer;
        public String filingNo;
        public String coldStorageEntId;
        public String coldStorageName;
        /**
         * The carrier, car and driver fields use the same names as in the outbound list row.
         */
        public String carryEntName;
        public String carryEntTel;
        public String carryCarNo;
        public String driverName;
        public String driverTel;
        public String driverIdNo;
        public String warehouseEntId;
        public String warehouseName;
        public String warehouseLicNo;
        public String expectArrivalTime;
        public String remark;
        public String status;
        public String receiveStatus;
        public String departureTime;
        public String barcode;
        public String uniscid;
        public String coldStorageUniscid;
        public String inspectionCertificateNo;
        public String inspectionCertificatePic;
        public String inspectionCertificateDate;
        /**
         * The supplier details mirror the supplier group in the outbound list row, without the
         * audit fields that row adds.
         */
        public String supplierEntId;
        public String supplierEntName;
        public String supplierEntUniscid;
        public String supplierEntContact;
        public String supplierEntContactTel;
        public String supplierEntAddr;
        public String proDate;
        public String importEntId;
        public String importEntName;
        public String origin;
        public String originName;
        /**
         * The disinfection and acid fields here have no PicHost companions, unlike the outbound
         * row.
         */
        public String disinfectionNo;
        public String disinfectionDate;
        public String disinfectionPic;
        public String acidNumber;
        public String acidTime;
        public String acidPic;
        public String customsCertificateNo;
        public String customsCertificateDate;
        public String entryDate;
        public String entryPort;
        public String entryPortName;
        public String customsCertificatePic;

        /**
         * The remaining fields, from billOfEntryNo to containerNo, are plain text as well.
         */
        public String billOfEntryNo;
        public String area;
        public String weight;
        public String storageArea;
        public String contact;
        public String contactTel;
        public String result;
        public String containerNo;

    }
}
