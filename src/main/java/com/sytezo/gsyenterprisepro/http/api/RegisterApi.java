/*
 * Registration request that sends phone, password and code. isAgain switches the path between
 * admin/user/register and enter/entinfo/save/againRegister.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 注册接口
 */
public final class RegisterApi implements IRequestApi {

    /** 手机号码 */
    private String phone;
    /** 密码 */
    private String password;
    /** 验证码 */
    private String code;

    @HttpIgnore
    private boolean isAgain;

    @Override
    public String getApi() {
        return isAgain ? "enter/entinfo/save/againRegister" : "admin/user/register";
    }

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterApi setIsAgain(boolean isAgain) {
        this.isAgain = isAgain;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }


    /**
     * Empty response type.
     */
    public final static class Bean {

    }
}
