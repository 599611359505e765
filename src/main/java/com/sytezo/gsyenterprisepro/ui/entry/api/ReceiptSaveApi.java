/*
 * Chooses the update or save path under centralizedsupervisionimport from the isEdit flag.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 中心监管接口 start
 * 接收接口
 * */
public final class ReceiptSaveApi implements IRequestApi {
    /**
     * False by default, so the save path is used until setIsEdit(true) is called; the flag is kept
     * out of the request parameters.
     */
    @HttpIgnore
    private boolean isEdit;

    @Override
    public String getApi() {
        return isEdit ? "cold/centralizedsupervisionimport/update" : "cold/centralizedsupervisionimport/save";
    }

    public ReceiptSaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    public static final class Bean {

    }
}
