package com.sytezo.gsyenterprisepro.ui.dealing.api;

import l.o.d.i.c;

/**
 * Prepackaged stock page request with a fixed path. It declares no bean type of its own.
 */
public final class PackStockListApi implements c {

    @Override
    public String getApi() {
        return "erp/stock/getPrepackagedStockPage";
    }
}
