/*
 * Describes the per-enterprise trend lookup. setUniscid stores the id, getApi appends it to a
 * fixed query path, and RowBean is one row of the result.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 食品抽检趋势
 */
public final class FoodCheckTrandBeanApi implements IRequestApi {

    public static final class RowBean implements Serializable {

        public String bhgl;
        public String bhgpc;
        public String bjjg;
        public String jdpc;
        public String niandu; // 年度
    }


    @HttpIgnore
    private String uniscid;

    @Override
    public String getApi() {
        // The value is appended as given, without encoding, and null becomes the text null.
        return new StringBuilder("share/stBbEntInfo/getBbInfoByUniscid?uniscid=").append(uniscid).toString();
    }

    public FoodCheckTrandBeanApi setUniscid(String uniscid) {
        this.uniscid = uniscid;
        return this;
    }

}
