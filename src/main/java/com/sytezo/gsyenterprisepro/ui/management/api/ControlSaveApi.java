package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.f.b;
import l.o.d.i.c;

/**
 * 餐饮 -- 新增/编辑
 */
public final class ControlSaveApi implements c {

    @b
    private boolean isEdit;

    public ControlSaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }


    @Override
    public String getApi() {
        // isEdit true sends to update. False, the default, sends to save.
        return isEdit ? "enter/foodSafetyDayManage/update" : "enter/foodSafetyDayManage/save";
    }

    public final static class Bean {}
}
