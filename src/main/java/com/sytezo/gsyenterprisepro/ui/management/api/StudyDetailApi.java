/*
 * Pages through course completion records of the enterprise's employees. RowBean is one
 * person-course entry with its progress.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 我的培训：查看企业从业人员课程完成情况
 */
public final class StudyDetailApi implements IRequestApi {
    @Override
    public String getApi() {
        return "exam/examstudystaff/course/page";
    }

    /**
     * percent and hour arrive as Strings, so showing progress numerically needs parsing. courseId
     * and courseIds are both kept, and both are filled independently from the reply.
     */
    public static final class RowBean implements Serializable {

        public String startTime;
        public String sm3Hmac;
        public String updateUser;
        public String year;
        public String entId;
        public String idCard;
        public String entName;
        public String endTime;
        public String id;
        public String courseId;
        public String courseIds;
        public String prfakeStatus;
        public String updateTime;
        public String regionCode;
        public String percent;
        public String userId;
        public String entType;
        public String name;
        public String hour;
        public String pageNum;
        public String createTime;
        public String createUser;
        public String courseName;
        public String checkFlag;
        public String prfakeImg;


    }
}
