/*
 * Requests a list of enterprise entities from one of two endpoints chosen by a flag. The caller
 * sets the flag with setIsCold before the request is sent, and getApi reads it each time the path
 * is built. The flag is @HttpIgnore, so it only selects the path and is never sent as a parameter.
 * RowBean mirrors one returned entity, with nested license entries and a linked user.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class EntListApi implements IRequestApi {

    /**
     * Defaults to false, so without a call to setIsCold the general page endpoint is used.
     */
    @HttpIgnore
    private boolean isCold;

    @Override
    public String getApi() {
        // true picks the cold storage path and false the general paged listing. For example, new
        // EntListApi().setIsCold(true) resolves to enter/entinfo/getColdStorage.
        return isCold ? "enter/entinfo/getColdStorage" : "enter/entinfo/page";
    }

    /**
     * Returns this so the call can be chained while the request is being built.
     */
    public EntListApi setIsCold(boolean cold) {
        isCold = cold;
        return this;
    }

    /**
     * One entity row. Many flags and codes are paired with a matching Name-suffixed field, such as
     * entType and entTypeName, and all of them are Strings.
     */
    public static final class RowBean implements Serializable {
        public String entType;
        public String coldStorageCapacity;
        public String smallFlag;
        public String businessScope;
        public String businessItem;
        public String businessItemName;
        public String businessType;
        public String regionCode;
        public String entTypeName;
        public String freezerFlag;
        public String latitude;
        public String creditGrade;
        public String coldStorageBusinessType;
        public String coldStorageBusinessItem;
        public String lockTime;
        public String regno;
        public String sourceName;
        public String licDetailPath;
        public String smallFlagName;
        public String uniscid;
        public String contact;
        public String businessAddr;
        public String businessTypeName;
        public String mainTypeName;
        public String activationFlagName;
        public String claimFlagName;
        public String updateTime;
        public String mainType;
        public String createTime;
        public String changFlag;
        public String updateBy;
        public String changFlagName;
        public String activationFlag;
        public String bindPhone;
        public String director;
        public String businessMode;
        public String delFlag;
        public String provinceFlagName;
        public String createBy;
        public String licNo;
        public String regpwd;
        public String claimFlag;
        public String contactTel;
        public String defaultFlag;
        public String id;
        public String provinceFlag;
        public String source;
        public String coldStorageType;
        public String email;
        public String regTime;
        public String lockReason;
        public String coldStorageArea;
        public String isUnitCanteen;
        /**
         * Single nested user object; it stays null when the reply does not include one.
         */
        public UserBean user;
        public String unlockReason;
        public String isLicComplete;
        public String entName;
        public String freezerFlagName;
        public String entStatus;
        public String entStatusName;
        public String lockUser;
        public String unlockUser;
        public String longitude;
        /**
         * License entries of this entity, each one a LicenseListBean.
         */
        public List<LicenseListBean> licenseList;

        /**
         * One license record that carries entId; picPath1 and picPath2 hold two separate image
         * paths.
         */
        public static class LicenseListBean implements Serializable {
            public String expireTime;
            public String issueDate;
            public String regionCode;
            public String picPath1;
            public String id;
            public String typeName;
            public String picPath2;
            public String licNo;
            public String entId;
            public String licType;
        }

        /**
         * Reduced user view holding only id, employeeIdentity and name.
         */
        public static class UserBean implements Serializable {
            public String id;
            public String employeeIdentity;
            public String name;
        }
    }
}
