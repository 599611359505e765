/*
 * Describes the exam-paper page request. getApi returns a fixed path, and each RowBean is one task
 * that carries its EntList enterprises.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * 执法考试任务
 */
public final class ExamTaskListBeanApi implements IRequestApi {

    /**
     * EntList is Serializable, so entList entries can be serialized on their own even though
     * RowBean is not.
     */
    public static final class EntList implements Serializable {

        public int checkNums;
        public String createTime;
        public String createUser;
        public String entId;
        public String entName;
        public String finishStatus;
        public String id;
        public String passRate;
        public String qrcode;
        public String regionCode;
        public String taskId;
        public String uniscid;
        public String updateTime;
    }

    public static final class RowBean {

        public String businessType;
        public String checkType;//检查类型
        public String createTime;//创建时间
        public String createUser;//创建人
        public String endTime;
        public String enforceName1;
        public String enforceName2;//执法人
        public String enforceNo1;
        public String enforceNo2;

        /**
         * entId is an int here but a String in EntList, so matching ids across the two needs a
         * conversion.
         */
        public int entId; //企业id
        public List<String> entIds;
        /**
         * Each entry is an EntList, which holds its own taskId and finishStatus.
         */
        public List<EntList> entList;
        public String entNames;
        public String entType;//企业类型
        public String examType;//考试类型
        public String id;//主键id
        public String limitSize;
        public String orgId;//机关id
        /**
         * proportion is kept as text, so any arithmetic on it needs parsing first.
         */
        public String proportion;//检查占比（%）
        public String published;//任务是否发布
        public String regionCode;
        public String regionName;
        public int related;
        public String remarks;//备注


        public int startLimit; //抽查数量
        public String startTime;//开始时间
        public String status;//状态
        public String superName;
        public String title; //任务标题
        public String type;
        public String updateTime;
        public String userName;
        public int year; //年份
    }

    @Override
    public String getApi() {
        return "exam/exampaper/paperPage";
    }
}
