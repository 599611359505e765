/*
 * Serializable data tree with public fields and no behaviour: a verification code, a nested
 * system-user record, and an affiliated parameter holding one enterprise-info record. That
 * enterprise record in turn holds a user summary and a list of license records. Callers read and
 * write the fields directly, and every nested type also implements Serializable, so each nested
 * record can be serialized along with its parent.
 */
package com.sytezo.gsyenterprisepro.ui.bean;

import java.io.Serializable;
import java.util.List;

public class RegisterBean implements Serializable {
    public String verificationCode;

    /**
     * Both nested records are null until assigned, because nothing here creates them, so callers
     * must set sysUser and affiliatedParam before reading their fields.
     */
    public SysUserBean sysUser;
    public AffiliatedParamBean affiliatedParam;

    /**
     * Every field here, including ids and timestamps, is a String, so any numeric or date meaning
     * is left to the code that fills and reads it.
     */
    public static class SysUserBean implements Serializable {
        public String userId;
        public String username;
        public String phone;
        public String deptId;
        public String tenantId;
        public String miniOpenid;
        public String qqOpenid;
        public String wxOpenid;
        public String giteeLogin;
        public String oscId;
        public String lockFlag;
        public String password;
        public String createTime;
        public String updateTime;
        public String delFlag;
        public String userIdentity;
        public String avatar;
    }

    /**
     * affiliatedType is a free String beside entInfo; no code here ties the two together or checks
     * either one.
     */
    public static class AffiliatedParamBean implements Serializable {

        public String affiliatedType;
        public EntInfoBean entInfo;

        public static class EntInfoBean implements Serializable {
            /**
             * This is the only primitive field in the record and the only one with an initializer.
             * A freshly built record has isAgain false, while every String, user and licenseList
             * start as null.
             */
            public boolean isAgain = false;
            public String statusName;
            public String mainType;
            public String regpwd;
            public String businessItem;
            public String businessMode;
            public String remark;
            public String changFlag;
            public String freezerFlag;
            public String changFlagName;
            public String delFlag;
            public String orgName;
            public String isUnitCanteen;
            public String createBy;
            public String claimFlag;
            public String status;
            public String updateBy;
            public String bindPhone;
            public String coldStorageCapacity;
            public String id;
            public String licNo;
            public String uniscidType;
            public String coldStorageBusinessType;
            public String businessTypeName;
            public String updateTime;
            public String mainTypeName;
            public String freezerFlagName;
            public String contactTel;
            public String coldStorageArea;
            public String businessItemName;
            public String isLicComplete;
            public String source;
            public String activationFlag;
            public String businessType;
            public String email;
            public String entTypeName;
            public String businessModeName;
            public String businessAddr;
            public String coldStorageType;
            public String director;
            public String regionCode;
            public String provinceFlag;
            public String smallFlag;
            public String coldStorageTypeName;
            public String contact;
            public String entStatus;
            public String activationFlagName;
            public String longitude;
            public String entStatusName;
            public String uniscid;
            public String entType;
            public String typeName;
            public String type;
            public String creditGrade;
            public String regTime;
            public String smallFlagName;
            public String regno;
            public String businessScope;
            public String unlockReason;
            public String unlockUser;
            public String entName;
            public String licDetailPath;
            public String claimFlagName;
            public String coldStorageBusinessItem;
            public String coldStorageBusinessItemName;
            public String coldStorageBusinessTypeName;
            public String createTime;
            public String latitude;
            public String lockReason;
            public String lockTime;
            public String lockUser;
            public String provinceFlagName;
            public String reason;
            public String sourceName;
            /**
             * A single nested user summary, while licenseList holds zero or more license records;
             * both stay null until set.
             */
            public UserBean user;
            public List<LicenseListBean> licenseList;

            /**
             * Each license carries entId and regionCode as plain Strings, and nothing here links
             * entId back to the enclosing record's id.
             */
            public static class LicenseListBean implements Serializable {
                public String id;
                public String entId;
                public String licNo;
                public String licType;
                public String expireTime;
                public String issueDate;
                public String picPath1;
                public String picPath2;
                public String typeName;
                public String regionCode;
            }

            /**
             * Holds only an id, a name and a userIdentity, a much smaller set than SysUserBean.
             */
            public static class UserBean implements Serializable {
                public String id;
                public String name;
                public String userIdentity;
            }
        }
    }
}
