/*
 * Builds the delete request for one morning inspection record by adding its id to the path. Call
 * setId first, or the path ends in the literal text null.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class DeleteMorningCheckApi  implements IRequestApi {

    /**
     * Left out of the parameters, since getApi places it into the path.
     */
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        return "enter/inspectionRecord/delete/" + id;
    }

    public DeleteMorningCheckApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean{

    }
}
