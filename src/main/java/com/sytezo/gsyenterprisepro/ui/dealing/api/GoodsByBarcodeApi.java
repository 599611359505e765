/*
 * Looks up goods by bar code and describes the shape of the reply. The API object has no fields,
 * so no request parameters come from it, and getApi contributes only the path. RowBean holds one
 * goods record with two nested lists: picture records in LicenseVosBean, and ViewVosBean entries
 * that repeat most of the goods fields.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class GoodsByBarcodeApi implements IRequestApi {

    @Override
    public String getApi() {
        // Fixed path with no state, so every call returns the same string.
        return "erp/goods/getGoodsByBarcode";
    }

    /**
     * One goods record. Some fields have a View-suffixed companion, such as minSaleUnit and
     * minSaleUnitView, or goodsLargeCategory and largeCategoryView.
     */
    public static final class RowBean implements Serializable {

        public String goodsMiddleCategory;
        public String modeType;
        public String barcode;
        public String isGbBarcode;
        public String createBy;
        public String aquaticLivestocFlag;
        public String goodsType;
        public String remark;
        /**
         * The element type is an unbounded wildcard, so items can be read as Object but nothing
         * typed can be added.
         */
        public List<?> ingredientIds;
        public String entId;
        public String isMaterial;
        public String updateTime;
        public String goodsLargeCategory;
        public String origin;
        public String goodsName;
        /**
         * Picture records, each of which carries goodsId and a picOrder value.
         */
        public List<LicenseVosBean> licenseVos;
        public String largeCategoryView;
        public String prodEntName;
        public String gsyBarcode;
        public String goodsSmallCategory;
        public String id;
        public String delFlag;
        public String isImportedFood;
        public String originCode;
        public String specification;
        public String prodEntId;
        public String regionCode;
        public String shelfLife;
        public String isFrozenFood;
        public String shareGoodsId;
        public String trademark;
        public String uniscid;
        public String updateBy;
        public String minSaleUnit;
        public String minSaleUnitView;
        public String createTime;
        /**
         * Each ViewVosBean repeats most goods fields at its own level, with a single goodsCategory
         * in place of the large, middle and small category fields.
         */
        public List<ViewVosBean> viewVos;

        /**
         * One picture entry. picPath holds the image path, and type and picOrder are kept as
         * Strings.
         */
        public static class LicenseVosBean implements Serializable {
            public String updateTime;
            public String picOrder;
            public String createTime;
            public String updateBy;
            public String regionCode;
            public String picPath;
            public String id;
            public String delFlag;
            public String goodsId;
            public String type;
            public String createBy;
        }

        /**
         * Static nested type, so entries exist without a RowBean instance; all of its fields are
         * Strings.
         */
        public static class ViewVosBean implements Serializable {
            public String updateTime;
            public String barcode;
            public String createTime;
            public String entId;
            public String updateBy;
            public String gsyBarcode;
            public String goodsCategory;
            public String goodsName;
            public String isImportedFood;
            public String prodEntName;
            public String goodsType;
            public String prodEntId;
            public String specification;
            public String aquaticLivestocFlag;
            public String originCode;
            public String minSaleUnit;
            public String regionCode;
            public String id;
            public String shelfLife;
            public String isFrozenFood;
            public String shareGoodsId;
            public String trademark;
            public String origin;
            public String isMaterial;
            public String delFlag;
            public String createBy;
            public String uniscid;
            public String remark;
            public String isGbBarcode;
        }
    }
}
