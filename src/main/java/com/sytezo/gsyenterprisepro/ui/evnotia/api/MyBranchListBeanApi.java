/*
 * Requests the myBranch list whose rows MyBranchListAdapter binds. current, size, entId and the
 * optional branchString are sent as request parameters under their field names.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class MyBranchListBeanApi implements IRequestApi {

    private int current;
    private int size;
    private String entId;
    private String branchString;

    /**
     * Leaves branchString null; use the four-argument form to pass one.
     */
    public MyBranchListBeanApi(int current, int size, String entId) {
        this.current = current;
        this.size = size;
        this.entId = entId;
    }

    public MyBranchListBeanApi(int current, int size, String entId, String branchString) {
        this.current = current;
        this.size = size;
        this.entId = entId;
        this.branchString = branchString;
    }

    public final static class RowBean {

        public String id;
        public String entName;
        public String entType;
        public String director;
        public String uniscid;
        public String regionCode;
        public String regionName;
        public String activationFlag;
        public String activationFlagName;
        /**
         * MyBranchListAdapter treats exactly "0" here as verified and anything else, null
         * included, as unverified.
         */
        public String tenantId;

    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/myBranch";
    }
}
