package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.i.c;

public final class EmployeeAuditApi implements c {


    @Override
    public String getApi() {
        // Path for the employee audit call. Bean declares no fields.
        return "enter/entemployee/audioEmployee";
    }

    public final static class Bean {}

}
