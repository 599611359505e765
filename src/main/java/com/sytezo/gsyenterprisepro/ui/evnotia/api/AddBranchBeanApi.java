/*
 * Names the endpoint that adds a branch cooperation relation; the class declares no request
 * fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class AddBranchBeanApi implements IRequestApi {

    public final static class DataBean {

    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/addCooprelation";
    }
}
