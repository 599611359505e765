/*
 * Describes a per-enterprise subclass sampling lookup. setUniscid stores the id, getApi builds the
 * query path from it, and RowBean is a flat result row.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 食品小类抽检不合格等级数据
 */
public final class SubClassFoodCheckOffGradeDataBeanApi implements IRequestApi {

    /**
     * This has the same fields as FoodCheckOffGradeDataBeanApi.XlInfo but is returned directly
     * rather than nested under a year.
     */
    public static final class RowBean implements Serializable {
        public String bjjg;
        public String cybh;
        public String cysj;
        public String percent;//占比
        public String spdl;// 食品大类
        public String spxl;// 食品小类
        public String spyl;
        public String xiangmumingcheng;//项目名称
        public int xlCnt;
    }

        @HttpIgnore
        private String uniscid;

        @Override
        public String getApi() {
            // Example: setUniscid("A1") gives share/stBbEntInfo/getXlBhglInfoByUniscid?uniscid=A1.
            // The value is not encoded, and null appends null.
            return new StringBuilder("share/stBbEntInfo/getXlBhglInfoByUniscid?uniscid=").append(uniscid).toString();
        }

        public SubClassFoodCheckOffGradeDataBeanApi setUniscid(String uniscid) {
            this.uniscid = uniscid;
            return this;
        }

}
