/*
 * Supplies the update path for distributor records; the request has no fields, and DataBean is an
 * empty reply type.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改配送商
 */
public final class ModifyDistributorsEntInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/distributorrecord/update";
    }

    public final static class DataBean {
    }

}
