package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

/**
 * 注销
 */
public final class LogoutApi implements c {
    /**
     * The class holds no fields; only this fixed path is defined.
     */
    @Override
    public String getApi() {
        return "auth/token/logout";
    }

}
