/*
 * Names the erp/goods/getThirdById endpoint and describes the goods record it returns as DataBean.
 * The goods' licence entries are nested in DataBean as a list of LicenseVos. Both beans implement
 * Serializable, which Java serialization requires of every object in the graph, nested licence
 * entries included. The request class itself declares no fields.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class ColdStorageGoodsInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/goods/getThirdById";
    }

    public final static class DataBean implements Serializable {

        public String id;
        public String shareGoodsId;
        public String uniscid;
        public String entId;
        public String barcode;
        public String isGbBarcode;
        public String gsyBarcode;
        public String goodsName;
        public String goodsType;
        public String prodEntId;
        public String prodEntName;
        public String minSaleUnit;
        public String trademark;
        public String specification;
        public String origin;
        public String originCode;
        public String goodsLargeCategory;
        public String goodsMiddleCategory;
        public String goodsSmallCategory;
        public String largeCategoryView;
        public String minSaleUnitView;
        public String specificationView;
        public String aquaticLivestocFlag;
        /**
         * shelfLife is an int in this bean, while the other beans in this package keep shelfLife
         * as a String.
         */
        public int shelfLife;
        public String isMaterial;
        //标记是否是冷冻食品
        public String isFrozenFood;
        //标记是否是进口食品
        public String isImportedFood;
        /**
         * Each LicenseVos entry carries its own licence type, number, date, picture path and
         * batch, so a single goods record can list several licences.
         */
        public List<LicenseVos> licenseVos;

        public final static class LicenseVos implements Serializable {

            public String id;

            public String mid;

            public String label;

            public String barcode;

            public String goodsName;

            public String picPath;

            public String entId;

            public String url;

            public String batchNumber;

            public String licType;

            public String licNo;

            public String licDate;

            public String proDate;

            public String licOrder;

            public String filingNo;

        }


    }
}
