package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.f.b;
import l.o.d.i.c;

/**
 * 企业管理：添加或修改从业人员数据
 */
public final class EmployeeSaveApi implements c {

    @b
    private boolean isEdit;

    @Override
    public String getApi() {
        // isEdit defaults to false, so without setIsEdit(true) the request goes to the assign
        // path, not update.
        return isEdit ? "enter/entemployee/update" : "admin/assign/employeeAccount";
    }

    public EmployeeSaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    public static final class Bean {
    }

}
