/*
 * Sends the constructor's id only as the id query parameter of the unbind path, since HttpIgnore
 * keeps the field out of the parameters.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class DissolveBranchBeanApi implements IRequestApi {

    @HttpIgnore
    private String id;

    public DissolveBranchBeanApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/unbind?id=" + id;
    }
}
