package com.sytezo.gsyenterprisepro.ui.entry.api;

import l.o.d.f.b;
import l.o.d.i.c;

/**
 * 中心监管接口 start
 * 接收接口
 * */
public final class ReceiptSaveApi implements c {
    @b
    private boolean isEdit;

    @Override
    public String getApi() {
        // isEdit picks update over save under centralizedsupervisionimport; unset means save.
        return isEdit ? "cold/centralizedsupervisionimport/update" : "cold/centralizedsupervisionimport/save";
    }

    public ReceiptSaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    public static final class Bean {

    }
}
