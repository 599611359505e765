package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Path for saving a new food retention sample record; DataBean has no fields.
 */
public final class AddFoodSampleInfoRecordApi  implements c {

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/save";
    }

    public static final class DataBean{

    }

}
