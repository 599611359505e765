/*
 * Builds the path of a single check-record fetch by appending the id.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class CheckDetailApi implements IRequestApi {

    /**
     * HttpIgnore keeps id out of the request parameters, since it travels in the path.
     */
    @HttpIgnore
    private String id;

    public CheckDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return new StringBuilder("spentreview/spentcheck/get/").append(id).toString();
    }


    public final static class Bean {

    }
}
