package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.f.b;
import l.o.d.i.c;

/**
 * 企业管理：撤销申请食品安全管理人员现场执法时间
 */
public final class ExecuteCancelApi implements c {

    @b
    private String id;

    @Override
    public String getApi() {
        // The id is appended to the path; if it was never set, the path ends in the text null.
        return "enter/foodsafetyleaverecord/cancel/" + id;
    }

    public ExecuteCancelApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
    }

}
