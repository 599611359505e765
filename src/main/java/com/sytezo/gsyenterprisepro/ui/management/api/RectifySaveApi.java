/*
 * Names the video rectification save endpoint. No fields are declared, so it adds no parameters.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.config.IRequestApi;

public final class RectifySaveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "video/enter/video/spillegal/rectification/save";
    }

    public static final class Bean {
    }

}
