package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Path for saving a new waste disposal record; DataBean has no fields.
 */
public final class AddWasteMaterialInfoRecordApi implements c {
    @Override
    public String getApi() {
        return "enter/wasteDisposalRecord/save";
    }

    public static final class DataBean{

    }
}
