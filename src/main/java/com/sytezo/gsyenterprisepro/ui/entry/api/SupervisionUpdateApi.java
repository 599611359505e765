/*
 * Names the fixed update path under centralizedsupervisionapply, which is the same path
 * SupervisionSaveApi returns when its isEdit flag is true.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 中心监管接口 start
 * 更新接口
 * */
public final class SupervisionUpdateApi implements IRequestApi {
    @HttpIgnore
    private boolean isEdit;

    public SupervisionUpdateApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    @Override
    public String getApi() {
        return "cold/centralizedsupervisionapply/update";
    }

    public static final class Bean {

    }
}
