/*
 * Fetches enterprise details, either the caller's own enterprise or one chosen by id.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;

/**
 * 我的企业
 */
public final class EntDetailApi implements IRequestApi {

    private String id;

    @Override
    public String getApi() {
        // A null or empty id selects getMyEnt. For example, setId("12") yields getEntById/12.
        return TextUtils.isEmpty(id) ? "enter/entinfo/getMyEnt/" :
                "enter/entinfo/getEntById/" + id;
    }

    public EntDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
    }

}
