/*
 * Chooses between the update and save paths for a food safety daily record. isEdit defaults to
 * false, so a fresh instance saves a new record.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 餐饮 -- 新增/编辑
 */
public final class ControlSaveApi implements IRequestApi {

    @HttpIgnore
    private boolean isEdit;

    public ControlSaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }


    @Override
    public String getApi() {
        return isEdit ? "enter/foodSafetyDayManage/update" : "enter/foodSafetyDayManage/save";
    }

    public final static class Bean {}
}
