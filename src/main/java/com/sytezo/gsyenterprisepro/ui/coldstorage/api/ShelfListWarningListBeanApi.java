/*
 * Names the warehouse warning stock page endpoint and defines RowBean, which
 * ShelfLifeWarningListAdapter binds row by row.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import com.hjq.http.config.IRequestApi;

public final class ShelfListWarningListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/stock/getWarehouseWarningStockPage";
    }

    public final static class RowBean {

        public String id;

        public String goodsId;

        public String goodsName;

        public String goodsType;

        public String entId;

        public String sellerEntName;

        public String sellerUniscid;

        public String sellerEntId;

        public String barcode;

        public String shelfLife;

        public int productionQuantity;

        /**
         * stockQuantity is an int here but a long in ColdStorageStockListBeanApi.RowBean.
         */
        public int stockQuantity;

        public String proDate;

        public String batchNumber;

        public String expiredDate;

        public String minSaleUnit;

        /**
         * The warning adapter reads a leading minus sign in this text as "already expired" and
         * shows the rest of the string unchanged. The adapter calls startsWith on it directly, so
         * each row needs a non-null value.
         */
        public String goodsWarningSum;
    }
}
