/*
 * Lists the exam records of the enterprise's employees. RowBean carries one person's exam entry,
 * including attempt count and pass state.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 我的考试：我的考试详情列表
 */
public final class ExamListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "exam/examstaffself/entEmployees";
    }

    /**
     * Each value is kept as a String, including examTimes, hasPassed and the time fields. Any
     * counting, date handling or true/false test therefore needs explicit parsing by the caller.
     */
    public static final class RowBean implements Serializable {

        public String sm3Hmac;
        public String examId;
        public String year;
        public String entId;
        public String entType;
        public String entName;
        public String idCardNum;
        public String status;
        public String id;
        public String examName;
        public String uniscid;
        public String checkFlag;
        public String leaveTime;
        public String telPhone;
        public String type;
        public String regionCode;
        public String createTime;
        public String joinTime;
        public String userId;
        public String userIdStr;
        public String userType;
        public String examTimes;
        public String passTime;
        public String hasPassed;
    }
}
