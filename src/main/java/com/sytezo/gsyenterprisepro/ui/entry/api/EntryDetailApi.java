/*
 * Builds the path for one imported-goods entry record by appending the id from setId.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 进口接口 start
 * 详情
 * */
public final class EntryDetailApi implements IRequestApi {
    @HttpIgnore
    private String id;
    @Override
    public String getApi() {
        // If setId was never called, append writes the text null into the path.
        return new StringBuilder("cold/importedgoodsin/get/").append(id).toString();
    }
    public EntryDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

    }
}
