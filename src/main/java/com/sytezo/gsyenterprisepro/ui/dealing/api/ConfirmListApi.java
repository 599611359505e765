/*
 * Describes a paged query for transaction orders. getApi supplies the fixed path, and RowBean with
 * its nested ListvoBean mirrors one returned order and the goods lines inside it. The class has no
 * instance fields, so the request carries no parameters taken from it. Both bean levels are
 * Serializable, so an order can be serialized together with its whole line list.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class ConfirmListApi implements IRequestApi {

    @Override
    public String getApi() {
        // Fixed relative path, joined by EasyHttp to the configured base URL; it does not depend
        // on any state.
        return "erp/transactionorder/page";
    }

    /**
     * One order row. Buyer and seller each appear as a separate set of entity id, name, address
     * and uniscid fields. All scalar values are kept as Strings, including totalPrice, latitude
     * and longitude.
     */
    public static final class RowBean implements Serializable {
        public String trackingNumber;
        public String salesType;
        public String remark;
        public String confirmWay;
        public String contact;
        public String status;
        public String confirmTime;
        public String createTime;
        public String createBy;
        public String updateTime;
        public String sellerEntId;
        public String longitude;
        public String delFlag;
        public String verifier;
        public String sellerUniscid;
        public String accountNum;
        public String regionCode;
        public String sellerEntName;
        public String updateBy;
        public String carNo;
        public String buyerEntName;
        public String id;
        public String isStandardizedColdChainCar;
        public String orderTime;
        public String orderType;
        public String latitude;
        public String contactNumber;
        public String modeOfTransport;
        public String buyerUniscid;
        public String reason;
        public String buyerEntId;
        public String buyerEntAddr;
        public String attachment;
        public String sellerEntAddr;
        public String totalPrice;
        public String driverName;
        public String driverTel;
        public String statusTime;
        public String makingEntId;
        public String billNo;
        /**
         * Goods lines of this order; the field stays null unless the reply sets it, so check it
         * before iterating.
         */
        public List<ListvoBean> listvo;

        /**
         * One line of an order. It is a static nested class, so instances exist without any
         * RowBean. Quantities such as num and supplyNum are Strings.
         */
        public static class ListvoBean implements Serializable {
            public String goodsLargeCategory;
            public String isFocus;
            public String orderId;
            public String shelfLife;
            public String billNo;
            public String specification;
            public String updateBy;
            public String regionCode;
            public String id;
            public String createTime;
            public String goodsName;
            public String num;
            public String coldStorageName;
            public String delFlag;
            public String mid;
            public String qrcodeColorName;
            public String minSaleUnit;
            public String isSelfSale;
            public String storedInColdStorage;
            public String registerEntId;
            public String createBy;
            public String updateTime;
            public String goodsId;
            public String coldStorageEntId;
            public String selfCodStorage;
            public String warehouseEntId;
            public String coldStorageEntUniscid;
            public String proDate;
            public String barcode;
            public String supplyNum;
            public String qrcodeColor;
            public String warehouseLicNo;
            public String batchNumber;
        }
    }
}
