package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

/**
 * 修改配送商
 */
public final class ModifyDistributorsEntInfoApi implements c {
    @Override
    public String getApi() {
        return "erp/distributorrecord/update";
    }

    /**
     * No fields are declared, so an instance holds no data.
     */
    public final static class DataBean {
    }

}
