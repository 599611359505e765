/*
 * Names the employee audit path; it has no request fields, and its Bean keeps no reply fields.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.config.IRequestApi;

public final class EmployeeAuditApi implements IRequestApi {


    @Override
    public String getApi() {
        return "enter/entemployee/audioEmployee";
    }

    public final static class Bean {}

}
