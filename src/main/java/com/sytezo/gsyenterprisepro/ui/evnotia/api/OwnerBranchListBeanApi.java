/*
 * Requests the myHeadOffice list whose rows OwnerBranchListAdapter binds, sending current, size
 * and entId from the constructor as request parameters.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class OwnerBranchListBeanApi implements IRequestApi {

    private int current;
    private int size;
    private String entId;

    public OwnerBranchListBeanApi(int current, int size, String entId) {
        this.current = current;
        this.size = size;
        this.entId = entId;
    }

    public final static class RowBean {

        public String id;
        public String entName;
        /**
         * OwnerBranchListAdapter reads this value: 1, 2 and 3 each pick their own tag, and any
         * other value gets the fallback tag.
         */
        public String entType;
        public String director;
        public String uniscid;
        public String regionCode;
        public String regionName;
        public String activationFlag;
        public String activationFlagName;
        public String tenantId;
    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/myHeadOffice";
    }
}
