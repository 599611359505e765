package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Path only; the request carries no fields of its own.
 */
public final class IsWeekCheckApi implements c {
    @Override
    public String getApi() {
        return "enter/foodSafetyWeekCheck/query_is_week";
    }
}
