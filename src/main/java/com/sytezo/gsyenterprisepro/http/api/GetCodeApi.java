/*
 * Requests a verification code for a phone number at a fixed path.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi {

    private String mobile;

    /**
     * Returns this, so it can be chained when the request is created.
     */
    public GetCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "message/sendCode";
    }
}
