/*
 * Fetches one material outbound record by the id placed in the URL path. setId stores the id, and
 * getApi appends it to a fixed prefix on every call, so the id must be set first. @HttpIgnore
 * keeps the id out of the request parameters. Bean mirrors the record's header with its buyer,
 * seller and transport fields, and ListvoBean mirrors each goods line.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class MaterialUseDetailApi implements IRequestApi {

    /**
     * Holds the path id; it is null until setId runs.
     */
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // With id abc, the path becomes erp/materialoutbound/get/abc; a null id becomes the text
        // null.
        return new StringBuilder("erp/materialoutbound/get/")
                .append(id)
                .toString();
    }

    /**
     * Returns this so the call can be chained; the value is not checked.
     */
    public MaterialUseDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * One outbound record. All scalar fields, amounts and times included, are Strings.
     */
    public static final class Bean implements Serializable {
        public String trackingNumber;
        public String modeOfTransport;
        public String remark;
        public String type;
        public String verifier;
        public String sellerEntTel;
        public String totalPrice;
        public String accountNum;
        public String sellerUniscid;
        public String carNo;
        public String status;
        public String updateBy;
        public String buyerEntId;
        public String buyerEntAddr;
        public String buyerUniscid;
        public String deliveryMethod;
        public String buyerEntName;
        public String driverName;
        public String isFrozenFood;
        public String id;
        public String isStandardizedColdChainCar;
        public String attachment;
        public String isImportedFood;
        /**
         * A separate phone field kept next to driverTel.
         */
        public String driverTel2;
        public String contactNumber;
        public String outboundTime;
        public String billNo;
        public String createTime;
        public String orderId;
        public String driverTel;
        public String createBy;
        public String sellerEntName;
        public String sellerEntId;
        public String contact;
        public String sellerEntAddr;
        public String updateTime;
        public String makingEntId;
        public String aquaticLivestocFlag;
        public String salesType;
        /**
         * Goods lines of this record; the field stays null when the reply has none.
         */
        public List<ListvoBean> listvo;

        /**
         * One goods line. It also carries outboundId and billNo, and unitPrice, num and total are
         * Strings.
         */
        public static class ListvoBean implements Serializable {
            public String minSaleUnit;
            public String goodsId;
            public String isSelfSale;
            public String unitPrice;
            public String proDate;
            public String batchNumber;
            public String origin;
            public String num;
            public String selfCodStorage;
            public String coldStorageName;
            public String minSaleUnitName;
            public String id;
            public String coldStorageEntUniscid;
            public String mid;
            public String shelfLife;
            public String trademark;
            public String goodsName;
            public String barcode;
            public String billNo;
            public String storedInColdStorage;
            public String coldStorageEntId;
            public String outboundId;
            public String registerEntId;
            public String specification;
            public String total;
        }
    }
}
