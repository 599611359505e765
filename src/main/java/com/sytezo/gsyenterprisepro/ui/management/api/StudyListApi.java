/*
 * Pages through employees with their course study status. RowBean combines personal data,
 * enterprise data, class hours and audit state in one row.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 我的培训：查询食品企业从业人员课程学习情况
 */
public final class StudyListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/entEmployee/jg/page";
    }

    /**
     * Every field is a String, so flags such as isOperator and checkFlag are compared as text.
     * classHours needs parsing before any arithmetic. facePhoto and facePhotoPro, and acidPic and
     * acidPicPro, are distinct fields. auditStatusName comes alongside auditStatus, so the display
     * text needs no local lookup.
     */
    public static final class RowBean implements Serializable {

        public String isContactColdChain;
        public String facePhoto;
        public String employeeIdentity;
        public String entName;
        public String defaultFlag;
        public String facePhotoPro;
        public String isContactWithFood;
        public String phone;
        public String acidPicPro;
        public String acidOrg;
        public String isOperator;
        public String createBy;
        public String entType;
        public String auditStatus;
        public String checkFlag;
        public String id;
        public String notId;
        public String idNo;
        public String regionCode;
        public String isVaccinate;
        public String acidPic;
        public String createTime;
        public String entId;
        public String phyiresult;
        public String name;
        public String startTime;
        public String userId;
        public String updateTime;
        public String sex;
        public String endTime;
        public String tenantId;
        public String jobTypeName;
        public String jobType;
        public String acidNumber;
        public String updateBy;
        public String status;
        public String uniscid;
        public String classHours;
        public String auditStatusName;
        public String sm3Hmac;
    }
}
