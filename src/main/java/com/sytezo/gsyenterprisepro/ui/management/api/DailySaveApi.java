/*
 * Names the save path for a daily review record; its empty Bean keeps no reply fields.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.config.IRequestApi;

public final class DailySaveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "spentreview/spentreviewrecord/save";
    }

    public final static class Bean {
    }
}
