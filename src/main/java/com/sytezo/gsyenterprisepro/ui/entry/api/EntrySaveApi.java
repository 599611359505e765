package com.sytezo.gsyenterprisepro.ui.entry.api;

import l.o.d.f.b;
import l.o.d.i.c;

/**
 * 进口接口 start
 * 保存接口
 * */
public final class EntrySaveApi implements c {
    @b
    private boolean isEdit;
    @Override
    public String getApi() {
        // isEdit picks update over save; it starts false, so an unset request goes to save.
        return isEdit ? "cold/importedgoodsin/update" : "cold/importedgoodsin/save";
    }

    public EntrySaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    public static final class Bean {

    }
}
