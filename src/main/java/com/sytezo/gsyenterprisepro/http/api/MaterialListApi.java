/*
 * Names the paged goods endpoint and models each reply row as RowBean, which nests lists of
 * ViewVosBean and LicenseVosBean records. The request object has no fields, so no parameters come
 * from it.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * 物料列表
 */
public final class MaterialListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/goods/page";
    }

    /**
     * Serializable, and so are both nested bean types. Java serialization walks the lists, so an
     * element type that was not Serializable would throw NotSerializableException.
     */
    public final static class RowBean implements Serializable {

        public String id;
        public String regionCode;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String gsyBarcode;
        public String barcode;
        public String goodsName;
        public String trademark;
        public String specification;
        public String minSaleUnit;
        public String isImportedFood;
        public String origin;
        public String entId;
        public String isMaterial;
        public String originCode;
        public String prodEntId;
        public String prodEntName;
        public String uniscid;
        public String largeCategoryView;
        public String modeType; //加工模式
        public String goodsType;
        public String shareGoodsId;
        public String shelfLife;
        public String goodsLargeCategory; //类别
        public String isFrozenFood;
        public String aquaticLivestocFlag;
        public String remark;
        /**
         * Stays null when the reply omits it, so check before iterating.
         */
        public List<ViewVosBean> viewVos;
        public String minSaleUnitView;
        public String isGbBarcode;
        public String goodsMiddleCategory;
        public String goodsSmallCategory;
        /**
         * The element type is left open, so callers must cast or inspect each item.
         */
        public List<?> ingredientIds;
        /**
         * Typed as a list here, while GoodsMaterailInfoApi.RowBean declares licenseVos, viewVos
         * and ingredientIds as String.
         */
        public List<LicenseVosBean> licenseVos;

        /**
         * Mirrors most RowBean fields but has goodsCategory in place of the large, middle and
         * small category fields, and no nested lists.
         */
        public static class ViewVosBean implements Serializable {

            public String id;
            public String delFlag;
            public String createBy;
            public String createTime;
            public String updateBy;
            public String updateTime;
            public String gsyBarcode;
            public String barcode;
            public String goodsName;
            public String trademark;
            public String specification;
            public String minSaleUnit;
            public String isImportedFood;
            public String origin;
            public String entId;
            public String isMaterial;
            public String originCode;
            public String prodEntId;
            public String prodEntName;
            public String uniscid;
            public String regionCode;
            public String goodsCategory;
            public String goodsType;
            public String shareGoodsId;
            public String shelfLife;
            public String isFrozenFood;
            public String aquaticLivestocFlag;
            public String remark;
            public String isGbBarcode;
        }

        /**
         * One entry tied to a goods record through goodsId; picOrder is a String, so parse it
         * before sorting numerically.
         */
        public static class LicenseVosBean implements Serializable {

            public String id;
            public String delFlag;
            public String createBy;
            public String createTime;
            public String updateBy;
            public String updateTime;
            public String regionCode;
            public String goodsId;
            public String type;
            public String picOrder;
            public String picPath;
        }
    }
}
