/*
 * Names the fixed receive endpoint for centralized supervision and adds no request parameters of
 * its own.
 */
package com.sytezo.gsyenterprisepro.ui.entry.api;

import com.hjq.http.config.IRequestApi;

/**
 * 中心监管接口 start
 * 出库接收
 * */
public final class OutReceiveApi implements IRequestApi {
    @Override
    public String getApi() {
        return "cold/centralizedsupervisionimport/receive";
    }
}
