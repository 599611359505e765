/*
 * Request definition for updating a waste disposal record, whose getApi returns its relative path.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

/**
 *   msg；修改废弃原料详情
 **/
public final class WasteMaterialInfoModifyApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/wasteDisposalRecord/update";
    }
    public static final class DataBean{

    }
}
