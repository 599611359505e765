/*
 * Saves an employee through one of two endpoints: call setIsEdit(true) before sending to update an
 * existing record, or leave the default false to assign a new employee account.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 企业管理：添加或修改从业人员数据
 */
public final class EmployeeSaveApi implements IRequestApi {

    @HttpIgnore
    private boolean isEdit;

    @Override
    public String getApi() {
        return isEdit ? "enter/entemployee/update" : "admin/assign/employeeAccount";
    }

    public EmployeeSaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    public static final class Bean {
    }

}
