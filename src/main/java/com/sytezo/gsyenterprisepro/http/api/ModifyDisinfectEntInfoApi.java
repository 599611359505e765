/*
 * Supplies the update path for disinfect records; the request has no fields, and DataBean is an
 * empty reply type.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改消毒企业
 */
public final class ModifyDisinfectEntInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/disinfectrecord/update";
    }

    public final static class DataBean {
    }

}
