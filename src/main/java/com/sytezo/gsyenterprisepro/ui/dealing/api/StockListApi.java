/*
 * Lists stock page by page, from erp/stock/page when isStock is true or from
 * erp/stock/getGoodsStockPage when it is false, the default. RowBean models one row of the reply.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class StockListApi implements IRequestApi {

    /**
     * Ignored as a parameter; it only selects which path getApi returns.
     */
    @HttpIgnore
    private boolean isStock;

    public StockListApi setIsStock(boolean stock) {
        isStock = stock;
        return this;
    }

    @Override
    public String getApi() {
        return isStock ? "erp/stock/page" : "erp/stock/getGoodsStockPage";
    }

    /**
     * Quantity fields such as stockQuantity, salesQuantity and offQuantity are strings and must be
     * parsed before arithmetic. The bean has no nested objects, so rows serialize without needing
     * any other class to be serializable.
     */
    public static final class RowBean implements Serializable {
        public String id;
        public String minSaleUnit;
        public String minSaleUnitName;
        public String proDate;
        public String batchNumber;
        public String goodsName;
        public String goodsId;
        public String goodsType;
        public String stockQuantity;
        public String productionQuantity;
        public String specification;
        public String shelfLife;
        public String createTime;

        public String entId;

        public String delFlag;
        public String updateBy;
        public String createBy;
        public String updateTime;
        public String barcode;
        public String tenantId;
        public String harmlessQuantity;
        public String destructionQuantity;
        public String salesQuantity;
        public String regionCode;
        public String offQuantity;
        public String recallQuantity;

    }
}
