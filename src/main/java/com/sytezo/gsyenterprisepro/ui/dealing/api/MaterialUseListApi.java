/*
 * Names the paged list path for material outbound records. RowBean holds header fields and goods
 * fields, such as goodsName and batchNumber, side by side in one flat row.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class MaterialUseListApi implements IRequestApi {

    @Override
    public String getApi() {
        // Fixed path; the class holds no fields, so no parameters come from it.
        return "erp/materialoutbound/page";
    }
    /**
     * A flat row with no nested list, unlike the detail Bean in MaterialUseDetailApi. Every value,
     * including num and totalPrice, is a String.
     */
    public static final class RowBean implements Serializable {
        public String trackingNumber;
        public String remark;
        public String modeOfTransport;
        public String outboundTimee;
        public String buyerEntId;
        public String status;
        public String carNo;
        public String goodsId;
        public String buyerEntAddr;
        public String id;
        public String isStandardizedColdChainCar;
        public String buyerUniscid;
        public String deliveryMethod;
        public String buyerEntName;
        public String driverName;
        public String contactNumber;
        public String barcode;
        public String billNo;
        public String outboundTimes;
        public String driverTel;
        public String sellerEntName;
        public String accountNum;
        public String salesType;
        public String orderId;
        public String contact;
        public String sellerEntAddr;
        public String makingEntId;
        public String sellerEntId;
        public String sellerUniscid;
        public String type;
        public String outboundId;
        public String batchNumber;
        public String goodsName;
        public String isSelfSale;
        public String minSaleUnit;
        public String minSaleUnitName;
        public String num;
        public String proDate;
        public String shelfLife;
        public String specification;
        public String totalPrice;
        public String unit;
    }
}
