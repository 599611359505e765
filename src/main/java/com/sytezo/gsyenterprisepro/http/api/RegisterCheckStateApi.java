/*
 * Queries the audit-status path and maps the reply into Bean, a flat enterprise record with its
 * licences in licenseList. The request carries no fields of its own, so getApi's fixed path is the
 * whole request description. Many values come in pairs, such as status and statusName or entType
 * and entTypeName. These pairs are held as separate strings, and nothing here keeps them
 * consistent.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 验签审核状态查询
 */
public final class RegisterCheckStateApi implements IRequestApi {

    @Override
    public String getApi() {
        // Fixed path with no id or query part; this class does not set which enterprise is
        // checked.
        return "enter/entinfo/find/audioStatus";
    }

    /**
     * Bean itself does not implement Serializable, while its nested LicenseInfo does.
     */
    public final static class Bean {

        public String uniscid;
        public String entTag;
        public String entType;
        public String source;
        public String entTypeName;
        public String sourceName;
        public String entName;
        public String type;
        public String regionCode;
        public String bindPhone;
        public String isUnitCanteen;
        public String businessItem;
        public String businessItemName;
        public String businessMode;
        public String businessType;
        /**
         * coldStorageArea, coldStorageCapacity and tenantId are int, so unset values read as 0;
         * UniscidCheckApi keeps the two cold-storage fields as strings.
         */
        public int coldStorageArea;
        public String producerType;
        public String producerTypeName;
        public String coldStorageBusinessItem;
        public String coldStorageBusinessType;
        public int coldStorageCapacity;
        public String coldStorageType;
        public String contact;
        public String contactTel;
        public String creditGrade;
        public String director;
        public String defaultFlag;
        public String remark;
        public int tenantId;
        public String businessAddr;
        public String businessScope;
        public String statusName;
        public String email;
        public String orgName;
        public String isLicComplete;
        public String mainTypeName;
        public String regTime;
        public String status;
        public String id;
        public String mainType;
        public String latitude;
        public String longitude;
        public String lockReason;
        public String lockUser;
        public String reason;
        public String unlockReason;
        public String unlockUser;
        public String regno;
        public String regpwd;
        public String audioId;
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
        public String licNo;
        public String licDetailPath;
        public String typeName;
        /**
         * May be null or empty; nothing here initialises the list.
         */
        public List<LicenseInfo> licenseList;


        /**
         * A non-static inner class, so every instance holds a reference to its enclosing Bean.
         */
        public class LicenseInfo implements Serializable {

            /**
             * entId is a String here, whereas the detail beans of the record endpoints declare it
             * int.
             */
            public String entId;
            public String licNo;
            public String regionCode;
            public String picPath1;
            public String picPath2;
            public String expireTime;
            public String typeName;
            public String licType;
            public String id;
            public String picPathPro2;
            public String picPathPro1;
            public int tenantId;
            public String status;
            public String createTime;
        }
    }
}
