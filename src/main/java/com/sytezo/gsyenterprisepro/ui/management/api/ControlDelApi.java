package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.f.b;
import l.o.d.i.c;

/**
 * 餐饮管控 -- 删除
 */
public final class ControlDelApi implements c {

    @b
    private String id;

    public ControlDelApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // The id is appended to the path, so a null id gives a path ending in "delById/null".
        return new StringBuilder("enter/foodSafetyDayManage/delById/").append(id).toString();
    }

    public final static class Bean {}
}
