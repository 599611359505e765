package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.i.c;

public final class DailySaveApi implements c {

    @Override
    public String getApi() {
        // Path targets spentreviewrecord, not spentreview. Bean declares no fields.
        return "spentreview/spentreviewrecord/save";
    }

    public final static class Bean {
    }
}
