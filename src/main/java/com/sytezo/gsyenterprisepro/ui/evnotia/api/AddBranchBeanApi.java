package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Request for adding a branch cooperation relation. It declares no request fields.
 */
public final class AddBranchBeanApi implements c {

    public final static class DataBean {

    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/addCooprelation";
    }
}
