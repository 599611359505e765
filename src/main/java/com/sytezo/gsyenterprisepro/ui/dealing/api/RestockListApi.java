/*
 * Lists records page by page from the circulationEnt or the crudeMaterial service, chosen by
 * isGoods, and models each row as RowBean. A row nests three serializable parts: stockVo for stock
 * quantities, orderVo for the order with its detailVos, and licenseVo, a list of license entries.
 * The same isGoods switch appears in RestockDetailApi and RestockSaveApi, so passing one value to
 * all three keeps the list, detail and save calls on the same service.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class RestockListApi implements IRequestApi {

    /**
     * Defaults to false, so an unset flag selects the crudeMaterial page.
     */
    @HttpIgnore
    private boolean isGoods;

    public RestockListApi setIsGoods(boolean goods) {
        isGoods = goods;
        return this;
    }

    @Override
    public String getApi() {
        // Example: setIsGoods(true) gives "erp/circulationEnt/page".
        return isGoods ? "erp/circulationEnt/page" : "erp/crudeMaterial/page";
    }

    /**
     * Java serialization of a row reaches stockVo, orderVo and every licenseVo entry, which is why
     * each nested class also implements Serializable.
     */
    public static final class RowBean implements Serializable {

        public String billNo;
        public String buyerEntId;
        public String goodsId;

        public String coldStorageEntId;
        public String coldStorageName;
        public String id;

        public String endTime;
        public String startTime;
        /**
         * The only int field, so a value the reply does not set leaves it at 0 rather than null,
         * and a 0 here can mean the value was absent.
         */
        public int warehousingId;

        /**
         * num, returnNum and returningNum are strings; for example, "10" and "3" must be parsed
         * into numbers before 10 minus 3 can give 7.
         */
        public String num;
        public String returnNum;
        public String returningNum;
        public String returningWhy;

        public String type;
        public String salesType;

        public String shelfLife;
        public String specification;
        public String minSaleUnit;
        public String batchNumber;
        public String proDate;

        public String barcode;
        public String goodsName;
        public String goodsLargeCategory;
        public String goodsMiddleCategory;

        public String regionCode;
        public String delFlag;
        public String updateBy;
        public String createBy;
        public String createTime;
        public String updateTime;
        public String outboundTime;

        /**
         * These nested objects stay null when not assigned; check each one before reading its
         * fields.
         */
        public StockVoBean stockVo;
        public OrderVoBean orderVo;
        public List<LicenseVoBean> licenseVo;
        public String sellerEntId;
        public String storedInColdStorage;
        public String unit;
        public String unitView;


        /**
         * Static nested class, so it needs no RowBean instance; it groups quantity fields such as
         * stockQuantity, salesQuantity and recallQuantity, all stored as strings.
         */
        public static class StockVoBean implements Serializable {

            public String entId;
            public String goodsId;
            public String goodsName;
            public String goodsType;
            public String shelfLife;
            public String minSaleUnit;
            public String batchNumber;
            public String proDate;
            public String id;
            public String productionQuantity;
            public String harmlessQuantity;
            public String destructionQuantity;
            public String stockQuantity;
            public String salesQuantity;
            public String offQuantity;
            public String recallQuantity;
            public String barcode;
            public String regionCode;
            public String delFlag;
            public String updateBy;
            public String createBy;
            public String createTime;
            public String updateTime;

        }

        /**
         * Order data attached to the row, carrying seller and buyer ids and addresses along with
         * warehousingMethod and warehousingTime.
         */
        public static class OrderVoBean implements Serializable {

            public String orderId;
            public String sellerEntId;
            public String sellerEntUniscid;
            public String sellerUniscid;
            public String buyerEntId;
            public String buyerUniscid;

            public String status;
            public String totalPrice;
            public String type;
            public String salesType;
            public String billNo;

            public String warehousingMethod;
            public String warehousingTime;
            public String makingEntId;
            public String aquaticLivestocFlag;
            public String isFrozenFood;
            public String isImportedFood;
            public String isSelfSale;
            public String selfCodStorage;
            public String remark;
            public String regionCode;
            public String id;
            public String sellerEntAddr;
            public String buyerEntAddr;
            public String buyerEntName;
            public String sellerEntName;
            public String accountNum;

            public String contact;
            public String contactNumber;
            public String latitude;
            public String longitude;
            public String delFlag;
            public String updateBy;
            public String createBy;
            public String createTime;
            public String updateTime;

            /**
             * DetailVosBean declares no fields, so any entries in this list carry no data of their
             * own.
             */
            public List<DetailVosBean> detailVos;

            public static class DetailVosBean implements Serializable {

            }
        }


        /**
         * One license record per entry, with licNo, licDate, licType, url and picPath alongside
         * the goods and batch fields.
         */
        public static class LicenseVoBean implements Serializable {

            public String goodsName;
            public String batchNumber;
            public String filingNo;
            public String licOrder;
            public String regionCode;
            public String url;
            public String picPath;
            public String licNo;
            public String licDate;
            public String licType;
            public String label;
            public String barcode;
            public String id;
            public String proDate;
            public String delFlag;
            public String updateBy;
            public String createBy;
            public String createTime;
            public String updateTime;

        }
    }
}
