/*
 * Names the endpoint that adds an enforcement time record. The class has no fields of its own.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.config.IRequestApi;

/**
 * 企业管理：新增食品安全管理人员现场执法数据
 */
public final class ExecuteSaveApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/foodsafetyleaverecord/save";
    }

    public static final class Bean {
    }

}
