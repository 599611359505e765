/*
 * Looks up the phone number for a login name, which is carried in the request path.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class GetPhoneNumberApi implements IRequestApi {

    @HttpIgnore
    private String loginName;

    @Override
    public String getApi() {
        // With loginName user01 the path is admin/user/getPhoneNumber/user01. A null login name is
        // appended as the text null, and the value is not escaped.
        return   new StringBuilder("admin/user/getPhoneNumber/")
                .append(loginName)
                .toString();
    }

    /**
     * Returns this, so the call can be chained when the request is created.
     */
    public GetPhoneNumberApi setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }
}
