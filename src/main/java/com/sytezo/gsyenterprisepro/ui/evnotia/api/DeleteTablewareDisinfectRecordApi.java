/*
 * Builds the delete request for one tableware disinfection record by adding its id to the path.
 * Call setId first, or the path ends in the literal text null.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class DeleteTablewareDisinfectRecordApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // DeletePlaceDisinfectRecordApi builds this same path, so the endpoint is shared by both
        // kinds.
        return  "enter/disinfectionRecord/delete/" + id;
    }

    public DeleteTablewareDisinfectRecordApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean{

    }
}
