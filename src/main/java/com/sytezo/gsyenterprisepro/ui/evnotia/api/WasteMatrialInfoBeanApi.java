/*
 * Fetches one waste disposal record by its id. setId stores the id, getApi appends it to the fixed
 * path, and DataBean receives the record, which is Serializable so it can be passed between
 * screens.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *   msg；废弃原料详情
 **/
public final class WasteMatrialInfoBeanApi implements IRequestApi {
    /**
     * HttpIgnore sends the id only as the last path segment and never as a parameter. Without
     * setId the path ends in the text null.
     */
    @HttpIgnore
    private String id;
    @Override
    public String getApi() {
        return new StringBuilder("enter/wasteDisposalRecord/get/")
                .append(id).toString();
    }

    public WasteMatrialInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }
    public static final class DataBean implements Serializable {

        public String consignee;
        public String createBy;
        public String createTime;
        public String delFlag;
        public String entId;
        public String id;
        public String issuer;
        public String processDate;
        public String processType;
        public String purpose;
        /**
         * quantity is a String here but a float in the list RowBean.
         */
        public String quantity;
        public String receiveEntId;
        public String receiveEntName;
        public String regionCode;
        public String storageContainer;
        public int tenantId;
        public String type;
        public String updateBy;
        public String updateTime;
        public String endTime;
        public String processTypeName;
        public String startTime;
    }
}
