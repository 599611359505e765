/*
 * Request for the report/entAuthorize/addEntAuthorize path, carrying no fields of its own; Bean is
 * an empty response type.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 第三发授权
 */
public final class ThirdPartyApi implements IRequestApi {
    @Override
    public String getApi() {
        return "report/entAuthorize/addEntAuthorize";
    }

    public final static class Bean {

    }
}
