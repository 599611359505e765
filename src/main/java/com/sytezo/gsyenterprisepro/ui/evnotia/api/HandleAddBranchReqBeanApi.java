/*
 * Names the endpoint that accepts a branch cooperation request; the class and its RowBean declare
 * no fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class HandleAddBranchReqBeanApi implements IRequestApi {

    public final static class RowBean {

    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/acceptCooprelation";
    }
}
