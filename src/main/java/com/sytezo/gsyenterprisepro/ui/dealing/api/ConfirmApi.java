package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import l.o.d.i.c;

/**
 * Confirm request with a fixed path and no instance state.
 */
public final class ConfirmApi implements c {

    @Override
    public String getApi() {
        return "erp/warehousingorder/orderConfirm";
    }

    /**
     * Empty bean with no fields to read.
     */
    public static final class RowBean implements Serializable{

    }
}
