/*
 * Builds the delete path for one food safety daily record by appending the id. HttpIgnore keeps id
 * out of the parameters because it is already in the path.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 餐饮管控 -- 删除
 */
public final class ControlDelApi implements IRequestApi {

    @HttpIgnore
    private String id;

    public ControlDelApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return new StringBuilder("enter/foodSafetyDayManage/delById/").append(id).toString();
    }

    public final static class Bean {}
}
