/*
 * Describes the exam-notice list request. getApi returns a fixed endpoint, and each RowBean holds
 * one notice row from the response.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import com.hjq.http.config.IRequestApi;

/**
 * 考试通知
 */
public final class ExamRemindListBeanApi implements IRequestApi {

    public static final class RowBean {
        public String createTime;
        /**
         * createUser is an int here while updateUser is a String, so code that reads both must
         * handle them differently.
         */
        public int createUser;
        public String delFlag;
        public String endTime;//考试结束时间
        public String entId;//企业id
        public String examId;//考试id
        public String examTitle;//考试标题
        public String examTypeStr;//考试类型字符串
        public String id;//主键
        public String manageUser;//管理人员
        public String regionCode;//地区代码
        public String updateTime;//更新时间
        public String updateUser;//更新人
        public String userId;//用户id
        public String userName;//用户名称
    }

    @Override
    public String getApi() {
        return "exam/examNotice/noticeList";
    }
}
