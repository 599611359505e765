/*
 * Requests one material's details by putting the id into the URL path instead of the parameters,
 * and defines RowBean for the reply. Call setId before the request is sent, because getApi reads
 * the field when it builds the path.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 查询物料详情
 */
public final class GoodsMaterailInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        // Plain string concatenation: with id "42" the path becomes erp/goods/get/42, and an unset
        // id yields erp/goods/get/null.
        return "erp/goods/get/" + id;
    }

    /**
     * Excluded from EasyHttp's field-to-parameter mapping, so the id appears only in the path.
     */
    @HttpIgnore
    private String id;

    /**
     * Returns this so the call can be chained into building the request.
     */
    public GoodsMaterailInfoApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class RowBean implements Serializable {

        public String id;
        /**
         * tenantId and shelfLife are int and read 0 when absent; all other fields are Strings.
         */
        public int tenantId;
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
        public String minSaleUnit; //最小单位
        public String isImportedFood;
        public String origin;
        public String entId;
        public String isMaterial; //是否原材料
        public String originCode;
        public String prodEntId;
        public String prodEntName;
        public String uniscid;
        public String modeType;
        public int shelfLife;
        public String shareGoodsId;
        public String goodsMiddleCategory;
        public String goodsLargeCategory;
        public String goodsSmallCategory;
        public String goodsType;
        public String isFrozenFood;
        public String aquaticLivestocFlag;
        public String remark;
        public String isGbBarcode;
        public String middleCategoryView;
        public String largeCategoryView;
        public String smallCategoryView;
        public String minSaleUnitView;
        /**
         * ingredientIds, licenseVos and viewVos are typed String here, while
         * MaterialListApi.RowBean declares the same names as lists.
         */
        public String ingredientIds; //物料ID
        public String licenseVos;
        public String viewVos;
    }
}
