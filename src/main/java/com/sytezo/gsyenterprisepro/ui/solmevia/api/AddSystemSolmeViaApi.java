/*
 * Request descriptor for inserting a rectification review: getApi returns its fixed relative
 * endpoint path.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import com.hjq.http.config.IRequestApi;

/**
 * 添加系统内检查反馈
 */
public final class AddSystemSolmeViaApi implements IRequestApi {

    public static final class DataBean {
    }

    @Override
    public String getApi() {
        return "spentreview/rectificationreview/insertNew";
    }

}
