/*
 * Fetches one outbound verification record by id. setId stores the id, and getApi appends it to
 * erp/outboundverification/get/ when the request is built. DataBean holds the record's seller,
 * buyer, transport and status fields, and listvo holds its goods lines as GoodsBean entries. Both
 * beans are Serializable, as Java serialization requires of each nested object. totalPrice,
 * latitude, longitude and accountNum are strings here, unlike the int fields of the same names in
 * ColdStorageCheckoutListBeanApi.RowBean.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class OutOfColdStorageApplyInfoApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // For example, id "7" gives erp/outboundverification/get/7. Without a prior setId call,
        // append(null) produces a path ending in "null".
        return new StringBuilder("erp/outboundverification/get/").append(id).toString();
    }

    /**
     * Returns this, so the id can be set in the same expression that creates the api.
     */
    public OutOfColdStorageApplyInfoApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class DataBean implements Serializable {

        public String makingEntId;
        public String sellerEntName;
        public String sellerUniscid;
        public String contact;
        public String sellerEntId;
        public String attachment;
        public String verifier;
        public String orderType;
        public String reason;
        public String sellerEntAddr;
        public String buyerEntAddr;
        public String totalPrice;
        public String billNo;
        public String buyerEntName;
        public String status;
        public String carNo;
        public String buyerUniscid;
        public String contactNumber;
        public String driverName;
        public String driverTel;

        public String modeOfTransport;
        public String isStandardizedColdChainCar;
        public String trackingNumber;
        public String buyerEntId;
        public String confirmTime;
        public String orderTime;
        public String id;
        public String remark;
        public String regionCode;
        public String longitude;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String accountNum;
        public String confirmWay;
        public String delFlag;
        public String salesType;
        public String statusName;
        public String latitude;

        public int tenantId;

        /**
         * Each GoodsBean line names the cold storage and warehouse it relates to, along with the
         * goods' barcode, batch, shelf life and quantities.
         */
        public List<GoodsBean> listvo;

        public final static class GoodsBean implements Serializable {
            public String warehouseEntId;
            public String warehouseLicNo;
            public String coldStorageEntId;
            public String coldStorageEntUniscid;
            public String coldStorageName;
            public String isFocus;
            public String quarantineInspectionNo;
            public String storedInColdStorage;
            public String selfCodStorage;
            public String id;
            public String orderId;
            public String goodsId;
            public String barcode;
            public String goodsName;
            public String specification;
            public String batchNumber;
            public String shelfLife;
            public String num;
            public String supplyNum;
            public String minSaleUnit;
            public String mid;
            public String proDate;
            public String qrcodeColor;
            public String qrcodeColorName;
            public String regionCode;
            public String registerEntId;
            public String createBy;
            public String createTime;
            public String updateBy;
            public String updateTime;
            public String delFlag;
            /**
             * num, supplyNum and actualNum are separate quantity fields, all held as strings, so
             * any arithmetic on them needs parsing first.
             */
            public String actualNum;
            public String billNo;
            public int tenantId;
            public String goodsLargeCategory;
            public String isSelfSale;
        }
    }
}
