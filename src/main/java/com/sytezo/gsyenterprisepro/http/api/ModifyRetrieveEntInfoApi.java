/*
 * Supplies the update path for recovery records; the request has no fields, and DataBean is an
 * empty reply type.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改回收
 */
public final class ModifyRetrieveEntInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/recoveryrecord/update";
    }

    public final static class DataBean {
    }
}
