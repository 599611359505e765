package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

public final class CopyApi implements c {

    @Override
    public String getApi() {
        return "";
    }

    public static final class Bean {

    }
}
