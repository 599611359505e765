/*
 * Request for the user/phone path carrying phone, code and preCode; each setter returns this so
 * values can be chained before sending.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 验证手机号码
 */
public final class PhoneApi implements IRequestApi {

    /** 手机号码 */
    private String phone;
    /** 验证码 */
    private String code;
    /**
     * Sent alongside code; stays null if setPreCode is never called.
     */
    private String preCode;

    @Override
    public String getApi() {
        return "user/phone";
    }

    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneApi setPreCode(String preCode) {
        this.preCode = preCode;
        return this;
    }
}
