/*
 * Names the token logout path; the request carries no fields of its own.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 注销
 */
public final class LogoutApi implements IRequestApi {
    @Override
    public String getApi() {
        return "auth/token/logout";
    }

}
