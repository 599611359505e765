/*
 * Names the save path for a check record; its empty Bean keeps no reply fields.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.config.IRequestApi;

public final class CheckSaveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "spentreview/spentcheck/save";
    }

    public final static class Bean {
    }
}
