/*
 * Checks an ID number. idNo lacks HttpIgnore, so it is sent as a request parameter, and
 * Bean.result carries the boolean answer.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.config.IRequestApi;

public final class EmployeeCheckApi implements IRequestApi {

    private String idNo;
    public EmployeeCheckApi setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }


    @Override
    public String getApi() {
        return "enter/entemployee/checkIDNo";
    }

    public final static class Bean {

        public boolean result;
    }

}
