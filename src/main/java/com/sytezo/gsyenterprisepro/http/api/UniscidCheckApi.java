/*
 * Calls the enter/entinfo/verify path and reads the reply into Bean. Bean carries an exist flag, a
 * remark and, in enterprise, a full enterprise record with an attached UserBean and a licence
 * list. The request object declares no fields, so the value being checked is not carried by this
 * class. The licence entries are typed from RegisterBean, which ties this response to that class's
 * shape.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.sytezo.gsyenterprisepro.ui.bean.RegisterBean;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 统一社会信用代码检测
 */
public final class UniscidCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/entinfo/verify";
    }

    public final static class Bean implements Serializable {

        /**
         * May be null; nothing here creates it.
         */
        public EnterpriseBean enterprise;
        public String remark;
        /**
         * A primitive boolean, so it defaults to false when never set.
         */
        public boolean exist;

        /**
         * A static nested class, so instances stand alone without an enclosing Bean, unlike the
         * inner licence classes of the other beans.
         */
        public static class EnterpriseBean implements Serializable {

            public String uniscid;
            public String entType;
            public String source;
            public String entTypeName;
            public String sourceName;
            public String entName;
            public String regionCode;
            public String bindPhone;
            public String isUnitCanteen;
            public String businessItem;
            public String businessItemName;
            public String businessMode;
            public String businessType;
            /**
             * coldStorageArea and coldStorageCapacity are strings here, while
             * RegisterCheckStateApi.Bean declares them int; values copied between the two need
             * converting.
             */
            public String coldStorageArea;
            public String producerType;
            public String producerTypeName;
            public String coldStorageBusinessItem;
            public String coldStorageBusinessType;
            public String coldStorageCapacity;
            public String coldStorageType;
            public String contact;
            public String contactTel;
            public String director;
            public String defaultFlag;
            public String businessAddr;
            public String businessScope;
            public String email;
            public String isLicComplete;
            public String mainTypeName;
            public String regTime;
            public String id;
            public String mainType;
            public String latitude;
            public String longitude;
            public String lockReason;
            /**
             * lockTime appears here but not in RegisterCheckStateApi.Bean, which has lockReason
             * and lockUser without it.
             */
            public String lockTime;
            public String lockUser;
            public String unlockReason;
            public String unlockUser;
            public String regno;
            public String regpwd;
            public String activationFlagName;
            public String activationFlag;
            public String changFlagName;
            public String changFlag;
            public String claimFlagName;
            public String claimFlag;
            public String smallFlagName;
            public String smallFlag;
            public String freezerFlagName;
            public String freezerFlag;
            public String provinceFlagName;
            public String provinceFlag;
            public String enableRapidPurchase;
            public String entStatusName;
            public String entStatus;
            public String businessTypeName;
            public String licDetailPath;
            public String licNo;
            public String creditGrade;
            /**
             * Nested UserBean with id, name and employeeIdentity as strings; may be null.
             */
            public UserBean user;
            /**
             * Elements are typed as RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean,
             * so changes to that class change how entries are read.
             */
            public List<RegisterBean.AffiliatedParamBean.EntInfoBean.LicenseListBean> licenseList;

            /**
             * A static nested licence shape whose fields, entId included, are all strings.
             */
            public static class LicenseListBean implements Serializable {
                public String id;
                public String licNo;
                public String typeName;
                public String licType;
                public String issueDate;
                public String picPathPro2;
                public String picPath1;
                public String picPathPro1;
                public String entId;
                public String regionCode;
                public String expireTime;
                public String picPath2;
            }

            public static class UserBean implements Serializable {
                public String id;
                public String name;
                public String employeeIdentity;
            }
        }
    }
}
