/*
 * Chooses between the update and save paths for an entry record from the isEdit flag set before
 * sending.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 进口接口 start
 * 保存接口
 * */
public final class EntrySaveApi implements IRequestApi {
    /**
     * Defaults to false, so a new instance saves unless setIsEdit(true) is called first.
     */
    @HttpIgnore
    private boolean isEdit;
    @Override
    public String getApi() {
        return isEdit ? "cold/importedgoodsin/update" : "cold/importedgoodsin/save";
    }

    public EntrySaveApi setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        return this;
    }

    public static final class Bean {

    }
}
