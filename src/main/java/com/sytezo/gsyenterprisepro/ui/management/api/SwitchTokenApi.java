/*
 * Requests a new access token when switching identity. The mobile number goes into the query
 * string, while the refresh token, enterprise id and authorization travel as request headers.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.config.IRequestApi;

/**
 * 切换身份AccessToken
 */
public final class SwitchTokenApi implements IRequestApi {

    private String mobile;
    @HttpHeader
    private String REFRESH_TOKEN;
    @HttpHeader
    private String ENT_ID;
    @HttpHeader
    private String Authorization;

    public SwitchTokenApi setAuthorization(String authorization) {
        this.Authorization = authorization;
        return this;
    }

    public SwitchTokenApi setEntId(String mEntId) {
        this.ENT_ID = mEntId;
        return this;
    }

    public SwitchTokenApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public SwitchTokenApi setRefreshToken(String refreshToken) {
        this.REFRESH_TOKEN = refreshToken;
        return this;
    }

    @Override
    public String getApi() {
        // Call setMobile first; a null mobile would appear in the URL as the text null.
        return "auth/mobile/token/switchToken?mobile=" + mobile;
    }
}
