package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import l.o.d.i.c;

/**
 * The path ends in outboundSave. DataBean declares no fields.
 */
public final class OutOfEntryColdStorageApplyApi implements c {
    @Override
    public String getApi() {
        return "erp/outboundverification/outboundSave";
    }

    public final static class DataBean {

    }
}
