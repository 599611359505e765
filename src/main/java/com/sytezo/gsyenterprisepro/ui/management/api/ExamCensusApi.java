/*
 * Requests paged exam statistics per enterprise. RowBean holds one enterprise's counts and pass
 * rate for a year.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 我的考试：企业考试人数统计
 */
public final class ExamCensusApi implements IRequestApi {
    @Override
    public String getApi() {
        return "exam/examentresult/page";
    }

    /**
     * All counts and the pass rate arrive as Strings, so callers must parse them before doing
     * arithmetic. passNum and emamPassNum are separate fields, and each one is filled from its own
     * reply key.
     */
    public static final class RowBean implements Serializable {

        public String year;
        public String examPassRate;
        public String uniscid;
        public String employeeOnJob;
        public String entId;
        public String entName;
        public String passNum;
        public String regionCode;
        public String entType;
        public String tenantId;
        public String id;
        public String concatTel;
        public String createTime;
        public String emamPassNum;
        public String businessAddr;
        public String foodSafetyLeader;
        public String regionName;
        public String examNum;
    }
}
