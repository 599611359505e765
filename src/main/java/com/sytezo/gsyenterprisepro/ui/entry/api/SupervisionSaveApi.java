/*
 * Chooses the update or save path under centralizedsupervisionapply from the isEdit flag.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 中心监管接口 start
 * 保存接口
 * */
public final class SupervisionSaveApi implements IRequestApi {
    /**
     * Defaults to false, so a fresh instance saves; the flag is kept out of the request
     * parameters.
     */
    @HttpIgnore
    private boolean isEdit;

    @Override
    public String getApi() {
        return isEdit ? "cold/centralizedsupervisionapply/update" : "cold/centralizedsupervisionapply/save";
    }

    public SupervisionSaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    public static final class Bean {

    }
}
