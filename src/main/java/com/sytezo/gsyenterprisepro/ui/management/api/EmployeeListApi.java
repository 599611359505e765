/*
 * Describes the request that lists a company's employees: getApi gives a fixed relative path, and
 * RowBean holds one employee row of the reply. The class declares no fields, so it adds no request
 * parameters of its own.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 企业管理：查看从业人员数据
 */
public final class EmployeeListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/entemployee/getEmployeeList";
    }

    /**
     * Every field is a String, including times, dates and yes/no style flags, so callers must
     * parse or compare the text themselves. Serializable lets a row be stored in a Bundle or
     * Intent extra.
     */
    public static final class RowBean implements Serializable {

        public String acidPic;
        public String createTime;
        public String acidOrg;
        public String isVaccinate;
        public String regionCode;
        public String acidNumber;
        public String facePhoto;
        public String phone;
        public String safeManJobType;
        public String auditStatus;
        public String createBy;
        public String updateTime;
        public String name;
        public String defaultFlag;
        public String sex;
        public String jobTypeName;
        public String id;
        public String userId;
        public String issueTime;
        public String isContactColdChain;
        public String updateBy;
        public String isContactWithFood;
        public String reportTime;
        public String safeManJobTypeName;
        public String jobType;
        public String employeeIdentity;
        public String entryTime;
        public String vaccinateDate;
        public String status;
        public String acidTime;
        public String idNo;
        public String entId;
        public String delFlag;
    }
}
