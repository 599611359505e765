/*
 * Requests a page of on-site enforcement time records for the enterprise. RowBean describes one
 * record with its time span and state.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 企业管理：查看食品安全管理人员现场执法数据
 */
public final class ExecuteListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/foodsafetyleaverecord/ent_page";
    }

    /**
     * startTime, endTime and the day, week and month tags are plain Strings. Grouping or sorting
     * by time therefore needs parsing first.
     */
    public static final class RowBean implements Serializable {

        public String weekTag;
        public String startTime;
        public String leaveState;
        public String updateTime;
        public String entName;
        public String createBy;
        public String likeRegionCode;
        public String createTime;
        public String description;
        public String regionCode;
        public String dayTag;
        public String entType;
        public String title;
        public String updateBy;
        public String endTime;
        public String delFlag;
        public String entId;
        public String effectType;
        public String id;
        public String monthTag;
    }
}
