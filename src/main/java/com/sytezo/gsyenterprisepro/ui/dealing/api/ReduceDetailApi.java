/*
 * Fetches one return-goods record by id and models the reply as Bean: header fields for seller,
 * buyer, transport and status, plus listvo, the line items. The id is set through setId and
 * becomes the last path segment, so callers chain new ReduceDetailApi().setId(id) before sending
 * the request.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class ReduceDetailApi implements IRequestApi {

    @HttpIgnore
    private String id;

    /**
     * Returns this so the call can be chained; a null id is kept and later turned into the text
     * "null" by the string concatenation in getApi.
     */
    public ReduceDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // Example: setId("57") gives "erp/returngoods/get/57".
        return "erp/returngoods/get/" + id;
    }

    /**
     * Serializable together with its nested ListvoBean, because Java serialization needs every
     * object reachable through listvo to be serializable, including the List instance itself.
     */
    public static final class Bean implements Serializable {
        public String id;

        public String orderType;
        public String billNo;

        public String sellerEntName;
        public String sellerEntId;
        public String sellerUniscid;
        public String sellerEntAddr;

        public String buyerEntName;
        public String buyerEntId;
        public String buyerUniscid;
        public String buyerEntAddr;

        public String accountNum;

        public String modeOfTransport;
        public String trackingNumber;

        public String carNo;
        public String driverName;
        public String driverTel;
        public String latitude;
        public String isStandardizedColdChainCar;
        public String longitude;
        public String contact;

        public String contactNumber;
        public String regionCode;
        public String totalPrice;
        public String status;
        public String remark;

        /**
         * statusName sits beside the status code, and every time field, from createTime to
         * statusTime, is a plain string with no parsed date type.
         */
        public String statusName;
        public String createTime;
        public String updateTime;
        public String orderTime;
        public String confirmTime;
        public String statusTime;
        public String reason;
        public String confirmWay;
        public String verifier;

        public String makingEntId;

        public String createBy;
        public String updateBy;

        public String delFlag;
        public String attachment;
        public String salesType;

        /**
         * Left null unless assigned, so callers should check it before iterating.
         */
        public List<ListvoBean> listvo;

        /**
         * Static, so instances need no enclosing Bean; each entry repeats orderId and billNo
         * beside its goods and cold storage fields.
         */
        public static class ListvoBean implements Serializable {

            public String orderId;
            public String mid;
            public String billNo;
            public String registerEntId;
            public String goodsId;
            public String goodsName;
            public String coldStorageEntId;
            public String coldStorageEntUniscid;
            public String num;
            public String shelfLife;
            public String specification;
            public String minSaleUnit;
            public String batchNumber;
            public String proDate;
            public String isSelfSale;
            public String storedInColdStorage;
            public String coldStorageName;
            public String selfCodStorage;
            public String regionCode;
            public String barcode;
            public String id;
            public String goodsLargeCategory;
            public String delFlag;
            public String updateBy;
            public String createBy;
            public String createTime;
            public String updateTime;
            public String isFocus;
            public String supplyNum;

        }
    }
}
