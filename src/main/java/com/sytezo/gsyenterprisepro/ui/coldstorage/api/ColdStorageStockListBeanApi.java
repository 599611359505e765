/*
 * Names the cold storage stock page endpoint and defines RowBean, the stock record for each row,
 * which ColdStorageStockListAdapter binds. In RowBean, the quantities are longs and the tenant id
 * is an int, while the remaining values are strings.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import com.hjq.http.config.IRequestApi;

public final class ColdStorageStockListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/stock/getClodStorageStockPage";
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
        public String goodsWarningSum;


        public String barcode;

        public String shelfLife;

        public long productionQuantity;

        /**
         * stockQuantity is a long, and the stock adapter converts it with String.valueOf before
         * showing it.
         */
        public long stockQuantity;

        public String proDate;

        public String batchNumber;

        public String regionCode;

        public int tenantId;

        public String createBy;

        public String createTime;

        public String updateBy;

        public String updateTime;

        public String minSaleUnit;

        public String delFlag;
    }
}
