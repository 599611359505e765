/*
 * Supplies erp/outboundverification/outboundSave as the request path. The class has no request
 * fields, and its DataBean is empty.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import com.hjq.http.config.IRequestApi;

public final class OutOfEntryColdStorageApplyApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/outboundverification/outboundSave";
    }

    public final static class DataBean {

    }
}
