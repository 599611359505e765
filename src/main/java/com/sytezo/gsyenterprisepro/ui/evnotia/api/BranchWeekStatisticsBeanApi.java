/*
 * Fetches one inspection record by putting its id in the path. Call setId, which returns this for
 * chaining, before the request is built.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class BranchWeekStatisticsBeanApi implements IRequestApi {

    /**
     * HttpIgnore keeps id out of the request parameters, so the path segment is the only place it
     * is sent.
     */
    @HttpIgnore
    private String id;

    public final static class RowBean implements Serializable {

        public String type;
        public String proportion;
        public String no;
        public boolean isExpand;
    }

    @Override
    public String getApi() {
        return "enter/inspectionRecord/get/" + id;
    }

    public BranchWeekStatisticsBeanApi setId(String id) {
        this.id = id;
        return this;
    }
}
