/*
 * Requests the paged employee list of an enterprise, and EntEmployee describes one employee.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class GetEntEmployeeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/entemployee/page";
    }


    /**
     * Every field is a String except tenantId, so flags and dates arrive as text and the code does
     * no parsing or validation.
     */
    public static class EntEmployee implements Serializable {

        public String acidNumber;    //核酸检测单号
        public String acidOrg;       //检测机构
        public String acidPic;       //核酸检测图片
        public String acidTime;      //核酸检测时间
        public String auditStatus;  //审核状态
        public String createBy;
        public String createTime;
        public String defaultFlag;  //是否默认员工
        public String delFlag;      //是否删除
        public String employeeIdentity; //员工身份
        public String entId;
        public String entryTime;    //入职时间
        public String facePhoto;    //员工头像
        public String id;
        public String idNo;         //身份证号
        public String isContactColdChain;   //是否接触冷链食品
        public String isContactWithFood;    //是否从事食品接触
        public String isVaccinate;  //是否接种新冠疫苗
        /**
         * issueTime and reportTime have no notes here, and nothing in this class interprets them.
         */
        public String issueTime;
        public String jobType;      //岗位类型
        public String name;         //姓名
        public String phone;        //手机号
        public String regionCode;
        public String reportTime;
        public String sex;          //性别
        public String status;       //在职状态
        /**
         * tenantId is the only int field and is 0 when unassigned; other beans in this package
         * store tenantId as a String.
         */
        public int tenantId;
        public String updateBy;
        public String updateTime;
        /**
         * userId is separate from id; both are kept as text.
         */
        public String userId;
        public String vaccinateDate;//接种时间
    }
}
