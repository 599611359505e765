/*
 * Builds the forgot-password request. Callers chain the four setters, and each field is sent to
 * the path from getApi.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 找回密码
 */
public final class PasswordApi implements IRequestApi {

    /** 用户名 */
    private String username;
    /** 手机号码 */
    private String phone;
    /** 验证码 */
    private String verificationCode;
    /** 新密码 */
    private String newPassword;

    @Override
    public String getApi() {
        return "admin/user/forgetPwd";
    }

    /**
     * Stores into verificationCode and setPassword stores into newPassword, so the parameter keys
     * sent are those field names, not the setter names.
     */
    public PasswordApi setCode(String code) {
        this.verificationCode = code;
        return this;
    }

    public PasswordApi setPassword(String password) {
        this.newPassword = password;
        return this;
    }

    public PasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PasswordApi setUsername(String username) {
        this.username = username;
        return this;
    }
}
