/*
 * Sends a barcode lookup to a fixed path. The result is a RowBean that wraps a single goods
 * Record, plus source and whitelist strings. RowBean and Record are Serializable, so a whole
 * result can be passed on through Java serialization.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class BarCodeCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/goods/polymerization";
    }


    public static class RowBean implements Serializable {

        public String source;
        public String whitelist;
        /**
         * This works with Java serialization because Record is also Serializable; a
         * non-serializable type here would make serializing a RowBean fail.
         */
        public Record record;

    }


    /**
     * Attri does not implement Serializable, unlike the other two nested types.
     */
    public static class Attri {

        public String content;
        public String name;

    }

    /**
     * Every field is a String except shelfLife.
     */
    public static class Record implements Serializable {
        public String delFlag;
        public String barcode;
        public String createBy;
        public String createTime;
        public String partyName;
        public String regionCode;
        public String trademark;
        public String minSaleUnit;
        public String minSaleUnitView;
        public String origin;
        public String gsyBarcode;
        public String middleCategoryView;
        public String tenantId;
        public String originCode;
        public String specification;
        public String goodsSmallCategory;
        public String updateBy;
        public String uniscid;
        public String remark;
        public String goodsMiddleCategory;
        public String id;
        /**
         * As a primitive int, shelfLife is 0 when it has not been assigned.
         */
        public int shelfLife;
        public String prodEntId;
        public String smallCategoryView;
        public String entId;
        public String updateTime;
        public String goodsLargeCategory;
        public String prodEntName;
        public String isGbBarcode;
        public String largeCategoryView;
        public String goodsName;
    }

}
