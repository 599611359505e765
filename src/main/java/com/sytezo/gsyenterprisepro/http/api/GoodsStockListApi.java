/*
 * Names the paged product-stock endpoint; the request itself has no fields. RowBean is one stock
 * row, with its quantity counts held as int.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 产品库存列表
 */
public final class GoodsStockListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/stock/getGoodsStockPage";
    }

    public static final class RowBean implements Serializable {

        public String id;
        public int tenantId;
        public String entId;
        public String regionCode;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String goodsId;

        public String goodsName;
        public String goodsType;
        public String minSaleUnit;
        public String specification;
        public String barcode;
        /**
         * These seven quantity counters are int and fall back to 0 when the reply omits them, so a
         * real 0 cannot be told apart from a missing value.
         */
        public int productionQuantity;
        public int salesQuantity;
        public int offQuantity;
        public int stockQuantity; //库存
        public int harmlessQuantity;
        public int destructionQuantity;
        public int recallQuantity;
        public String batchNumber;
        public String proDate;
        /**
         * shelfLife is a String here, unlike the int field of the same name in
         * GoodsMaterailInfoApi.
         */
        public String shelfLife;
        public String minSaleUnitName; //最小单位名
    }
}
