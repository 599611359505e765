/*
 * Pages through stock shelf-life warnings. RowBean is one batch of goods with its quantities and
 * warning count.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class WarningListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/stock/getStockWarningPage";
    }

    public static final class RowBean implements Serializable {

        public String proDate;
        public String id;
        public String goodsType;
        public String sellerEntId;
        public String sellerEntName;
        public String batchNumber;
        public String goodsId;
        public String sellerUniscid;
        public String goodsName;
        public String productionQuantity; //生产量
        /**
         * Unlike the other fields this one is an int, so it defaults to 0 rather than null when
         * the reply leaves it unset.
         */
        public int goodsWarningSum;     //保质期预警
        public String stockQuantity;   //现存量
        public String shelfLife;   //保质期
        public String minSaleUnit; //单位
        public String barcode; //条码
        public String entId;   //企业id
    }
}
