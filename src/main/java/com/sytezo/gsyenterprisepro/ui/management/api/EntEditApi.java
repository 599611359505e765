package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.i.c;

/**
 * 修改企业信息
 */
public final class EntEditApi implements c {

    @Override
    public String getApi() {
        // Edits go to the entinfohistory save path, not entinfo.
        return "enter/entinfohistory/save";
    }

    public static final class Bean {
    }

}
