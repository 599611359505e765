package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Request for accepting a branch cooperation request. RowBean declares no fields.
 */
public final class HandleAddBranchReqBeanApi implements c {

    public final static class RowBean {

    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/acceptCooprelation";
    }
}
