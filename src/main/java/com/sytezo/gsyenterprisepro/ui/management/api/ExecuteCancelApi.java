/*
 * Cancels one on-site enforcement time record, identified by its id in the path.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 企业管理：撤销申请食品安全管理人员现场执法时间
 */
public final class ExecuteCancelApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        return "enter/foodsafetyleaverecord/cancel/" + id;
    }

    public ExecuteCancelApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
    }

}
