/*
 * Supplies erp/stock/addColdStock2 as the request path. The class declares no request fields, and
 * its DataBean is empty.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import com.hjq.http.config.IRequestApi;

public final class AddEntryColdStorageApplyApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/stock/addColdStock2";
    }

    public final static class DataBean {

    }
}
