/*
 * Names the fixed ERP endpoint that pages outbound barcodes of sale records and describes one row;
 * the class sends no parameters of its own.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 灌装接口 start
 * 出库销售单列表
 * */
public final class PouringSelectListApi implements IRequestApi {


    @Override
    public String getApi() {
        return "erp/saleoutbound/getOutboundBarcodeByPage";
    }

    /**
     * One sale outbound row. It is Serializable and every field is a String, so num, totalPrice
     * and the dates arrive as text that callers must parse before any arithmetic.
     */
    public static final class RowBean implements Serializable{

        public String id;
        public String batchNumber;
        public String orderId;
        public String billNo;
        public String outboundId;
        public String outboundTimes;
        public String type;
        /**
         * Seller and buyer each come with a name, an id, a uniscid and an address, so both parties
         * sit flat in the row.
         */
        public String sellerEntName;
        public String sellerEntId;
        public String sellerUniscid;
        public String sellerEntAddr;
        public String buyerEntAddr;
        public String contact;
        public String contactNumber;
        public String buyerEntName;
        public String buyerEntId;
        public String buyerUniscid;
        public String goodsId;
        public String goodsName;
        public String goodsMiddleCategory;
        public String goodsLargeCategory;
        public String goodsSmallCategory;
        public String specification;
        public String shelfLife;
        public String minSaleUnit;
        public String minSaleUnitName;
        public String coldStorageEntId;
        public String coldStorageName;
        public String num;
        public String unit;
        public String totalPrice;
        public String makingEntId;
        public String proDate;
        public String outboundTimee;
        public String deliveryMethod;
        /**
         * The transport fields, including isStandardizedColdChainCar, are text, so that flag must
         * be compared as a string rather than read as a boolean.
         */
        public String modeOfTransport;
        public String carNo;
        public String isStandardizedColdChainCar;
        public String driverName;
        public String driverTel;
        public String trackingNumber;
        public String status;
        public String remark;
        public String selfCodStorage;
        public String accountNum;
        /**
         * barcode sits next to the sale type fields isSelfSale and salesType, and these are
         * strings too.
         */
        public String barcode;
        public String isSelfSale;
        public String salesType;

    }
}
