/*
 * Describes the per-enterprise yearly lookup. setUniscid stores the id, getApi builds the query
 * path, and each RowBean groups XlInfo entries under niandu.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 年度食品抽检不合格等级数据
 */
public final class YearFoodCheckOffGradeDataBeanApi implements IRequestApi {

    /**
     * This matches FoodCheckOffGradeDataBeanApi.XlInfo field for field, plus ypmc, so the two
     * types are not interchangeable.
     */
    public static final class XlInfo implements Serializable {
        public String bjjg;
        public String cybh;
        public String cysj;
        public String percent;//占比
        public String spdl;// 食品大类
        public String spxl;// 食品小类
        public String spyl;
        public String xiangmumingcheng;//项目名称
        public int xlCnt;
        public String ypmc;
    }

    /**
     * RowBean and XlInfo are both Serializable, so a row with its list can be serialized together.
     */
    public static final class RowBean implements Serializable {
        public String allCnt;
        /**
         * 年度
         */
        public String niandu;
        public List<XlInfo> xlInfo;
    }

        @HttpIgnore
        private String uniscid;

        @Override
        public String getApi() {
            // Example: setUniscid("A1") gives share/stBbEntInfo/getBhglInfoByUniscid?uniscid=A1,
            // and an unset value appends null.
            return new StringBuilder("share/stBbEntInfo/getBhglInfoByUniscid?uniscid=").append(uniscid).toString();
        }

        /**
         * Returns this so the call can be chained when building the request.
         */
        public YearFoodCheckOffGradeDataBeanApi setUniscid(String uniscid) {
            this.uniscid = uniscid;
            return this;
        }

}
