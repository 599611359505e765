/*
 * Describes a per-enterprise lookup of sampling data. getApi puts the uniscid set by setUniscid
 * into the query string, and each RowBean groups XlInfo entries under a niandu value.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 食品抽检不合格等级数据
 */
public final class FoodCheckOffGradeDataBeanApi implements IRequestApi {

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
    }


    /**
     * xlInfo holds XlInfo entries, and both types are Serializable, so a whole row can be
     * serialized.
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
            // Example: setUniscid("A1") gives share/stBbEntInfo/getXlInfoByUniscid?uniscid=A1, and
            // an unset value appends null. The value is not URL-encoded.
            return new StringBuilder("share/stBbEntInfo/getXlInfoByUniscid?uniscid=").append(uniscid).toString();
        }

        /**
         * Returns this so the call can be chained while building the request.
         */
        public FoodCheckOffGradeDataBeanApi setUniscid(String uniscid) {
            this.uniscid = uniscid;
            return this;
        }

}
