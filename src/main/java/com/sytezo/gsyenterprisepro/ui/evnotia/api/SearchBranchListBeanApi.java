/*
 * Searches enterprises by name at getEnterpriseInfo. setParams fills current, size and
 * enterpriseName and returns this, so it can be chained onto the constructor.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class SearchBranchListBeanApi implements IRequestApi {

    /**
     * Until setParams runs, these hold 0, 0 and null.
     */
    private int current;
    private int size;
    private String enterpriseName;

    public SearchBranchListBeanApi setParams(int current, int size, String enterpriseName) {
        this.current = current;
        this.size = size;
        this.enterpriseName = enterpriseName;
        return this;
    }

    public final static class RowBean implements Serializable {
        public String id;
        public String entName;
        public String uniscid;
        public String businessAddr;
    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/getEnterpriseInfo";
    }
}
