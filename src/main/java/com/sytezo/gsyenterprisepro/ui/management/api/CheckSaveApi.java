package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.i.c;

/**
 * Path for saving a check. Bean declares no fields.
 */
public final class CheckSaveApi implements c {

    @Override
    public String getApi() {
        return "spentreview/spentcheck/save";
    }

    public final static class Bean {
    }
}
