package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

/**
 * 修改回收
 */
public final class ModifyRetrieveEntInfoApi implements c {
    @Override
    public String getApi() {
        return "erp/recoveryrecord/update";
    }

    /**
     * No fields, so every instance is the same.
     */
    public final static class DataBean {
    }
}
