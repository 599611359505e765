/*
 * Names the server path of a paged list request for appointment order forms, and defines RowBean
 * as the shape of one returned row. The API object has no instance fields, so EasyHttp builds no
 * request parameters from it; only the path comes from here.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class AppointCheckInListApi implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path; EasyHttp joins it to the configured server base URL and returns the same
        // string on every call.
        return "extend/orderform/page";
    }

    /**
     * Serializable, so a whole row can be passed through Java serialization. Every field is a
     * String, so values such as num or inDate must be parsed by any reader that needs them as
     * numbers or dates.
     */
    public static final class RowBean implements Serializable {
        public String linkMan;
        public String zt;
        public String createTime;
        public String inDate;
        public String ztName;
        public String updateBy;
        public String num;
        public String createBy;
        public String targetId;
        public String orderNo;
        public String linkTel;
        public String remarks;
        public String regionCode;
        public String targetName;
        public String id;
        public String carType;
        public String delFlag;
        public String updateTime;
        public String orderType;
        public String unit;
        public String tenantId;
        public String entAddr;
        public String entId;
        public String entName;
        public String driverName;
        public String carLicNo;
        public String actualInDateEnd;
        public String actualnum;
        public String actualInDateStart;
        public String orderFmOrderinfoVOList;
        public String dirverTel;
    }
}
