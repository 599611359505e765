package com.sytezo.gsyenterprisepro.ui.dealing.api;

import l.o.d.i.c;

/**
 * Save request with a fixed path and no instance state.
 */
public final class MaterialUseSaveApi implements c {

    @Override
    public String getApi() {
        return "erp/productoutbound/saleSave";
    }

    /**
     * No fields and not Serializable.
     */
    public static final class Bean {
    }
}
