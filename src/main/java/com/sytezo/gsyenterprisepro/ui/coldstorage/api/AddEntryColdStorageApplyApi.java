package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import l.o.d.i.c;

/**
 * Uses the same path as EntryColdStorageApplyApi. DataBean declares no fields.
 */
public final class AddEntryColdStorageApplyApi implements c {
    @Override
    public String getApi() {
        return "erp/stock/addColdStock2";
    }

    public final static class DataBean {

    }
}
