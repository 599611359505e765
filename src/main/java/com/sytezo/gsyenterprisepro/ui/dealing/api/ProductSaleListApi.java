/*
 * Names the paged product outbound list endpoint and defines RowBean, one row of that page, whose
 * fields are all strings.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class ProductSaleListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/productoutbound/page";
    }

    /**
     * Serializable, so a whole row can be written with Java serialization, for example into an
     * Intent extra. Every field is a public String, so number-like values such as totalPrice,
     * latitude or outboundTime arrive as text, and callers that compute with them must parse them
     * first.
     */
    public static final class RowBean implements Serializable {

        /**
         * Seller and buyer details are flat fields on the row, not nested objects, so no further
         * class must be serializable.
         */
        public String accountNum;
        public String sellerUniscid;
        public String buyerUniscid;
        public String makingEntId;
        public String remark;
        public String regionCode;
        public String orderId;
        public String delFlag;
        public String updateBy;
        public String sellerEntAddr;
        public String buyerEntAddr;
        public String latitude;
        public String createBy;
        public String isStandardizedColdChainCar;
        public String id;
        public String totalPrice;
        public String sellerEntName;
        public String billNo;
        public String buyerEntName;
        public String sellerEntId;
        public String buyerEntId;

        public String type;
        public String salesType;
        public String status;
        public String deliveryMethod;
        public String modeOfTransport;

        public String carNo;
        public String driverName;
        public String driverTel;
        public String contact;
        public String contactNumber;

        public String trackingNumber;
        public String longitude;

        public String createTime;
        public String updateTime;

        public String outboundTime;
    }
}
