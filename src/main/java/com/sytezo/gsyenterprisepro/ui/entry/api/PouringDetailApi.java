/*
 * Builds the detail path under importedgoodsout by appending the id set through setId.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 灌装接口 start
 * 详情
 * */
public final class PouringDetailApi implements IRequestApi {
    @HttpIgnore
    private String id;
    @Override
    public String getApi() {
        // An id left unset is appended as the text null.
        return new StringBuilder("cold/importedgoodsout/get/").append(id).toString();
    }
    public PouringDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

    }
}
