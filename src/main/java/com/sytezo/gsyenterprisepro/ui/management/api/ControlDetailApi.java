/*
 * Builds the fetch path for one food safety daily record from the id. HttpIgnore keeps the id out
 * of the request parameters, since it travels in the path.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 餐饮 -- 详情
 */
public final class ControlDetailApi implements IRequestApi {

    @HttpIgnore
    private String id;

    public ControlDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return new StringBuilder("enter/foodSafetyDayManage/get/").append(id).toString();
    }


    public final static class Bean {}
}
