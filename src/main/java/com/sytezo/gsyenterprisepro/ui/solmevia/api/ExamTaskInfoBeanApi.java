/*
 * Describes the enterprise exam-info page request. getApi returns a fixed path, and RowBean holds
 * one exam with its counts, scores and time range.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * 执法考试信息
 */
public final class ExamTaskInfoBeanApi implements IRequestApi {

    /**
     * This class is Serializable but declares no fields.
     */
    public static final class EntList implements Serializable {


    }


    /**
     * RowBean is not Serializable, so it cannot be put into a Bundle or Intent extra as it is.
     */
    public static final class RowBean {

        public String createTime;
        public String duration; //考试时长
        public String empPic;
        public String endTime; //考试结束时间
        public String entId;
        public List<String> entIds;
        public String entName;
        public String entType;
        public String examType;

        public String examerName; //考核人姓名
        public String fullScore;
        public String id;
        public String idCard;

        /**
         * The count and score fields are ints and read 0 when unset, while passRate is a String
         * and stays null.
         */
        public int joinExamNum;//参与考试人数
        public int onJobNum;
        public int paperId; //试卷id
        public int passExamNum;//已通过考试人数
        public String passRate; //通过率


        public int passScore; //及格分数

        public String passed;//已通过
        public String pendingExam;//待考试
        public String regionCode;//地区代码
        public int score; //分数
        public String startTime; //考试开始时间

        public String submited;//已提交
        public String title; //标题
        public String updateTime;//更新时间
        public String userId;//用户Id
        public String userIdStr;
        public String webFlag;
        public String year;//年份
    }

    @Override
    public String getApi() {
        return "exam/examinfo/entPage";
    }
}
