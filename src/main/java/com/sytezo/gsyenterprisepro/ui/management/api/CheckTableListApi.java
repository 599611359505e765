/*
 * Requests the most recent check table for one business. entId and entType are set through chained
 * setters and lack HttpIgnore, so they are sent as request parameters. RowBean describes one
 * returned table by its names, scope and audit fields, all strings.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class CheckTableListApi implements IRequestApi {

    private String entId;
    private String entType;

    /**
     * Returns this so calls can chain, as in new
     * CheckTableListApi().setEntId(id).setEntType(type).
     */
    public CheckTableListApi setEntId(String entId) {
        this.entId = entId;
        return this;
    }

    public CheckTableListApi setEntType(String entType) {
        this.entType = entType;
        return this;
    }

    @Override
    public String getApi() {
        return "spentreview/spentcheck/getRecent/check";
    }

    public final static class RowBean implements Serializable {

        public String id;
        public String tenantId;
        public String checkId;
        public String tableName;
        public String entType;
        public String checkType;
        public String createUser;
        public String createTime;
        public String updateUser;
        public String updateTime;
        public String delFlag;
        public String suitableScope;
        public String regionCode;
        public String lastSelfCheck;
        public String flag;
        public String channel;
    }
}
