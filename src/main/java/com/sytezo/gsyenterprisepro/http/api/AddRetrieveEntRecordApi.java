package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

public final class AddRetrieveEntRecordApi implements c {


    /**
     * The path uses recoveryrecord, and the class name does not appear in it.
     */
    @Override
    public String getApi() {
        return "erp/recoveryrecord/save";
    }

    public static final class DataBean {

    }
}
