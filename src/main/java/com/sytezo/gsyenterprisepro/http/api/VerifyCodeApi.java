/*
 * Request for the code/checkout path; the two chained setters fill code and phone and return the
 * same object, so calls can be strung together.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 服务端检查验证码有效性
 */
public final class VerifyCodeApi implements IRequestApi {
    private String code;
    private String phone;

    @Override
    public String getApi() {
        return "code/checkout";
    }

    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
