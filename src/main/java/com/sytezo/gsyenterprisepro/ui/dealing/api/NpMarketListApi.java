/*
 * Holds the path of a paged list of market enterprise entries, and RowBean, one entry of that
 * list. The class has no instance fields, so EasyHttp builds no request parameters from it, and
 * getApi returns the same fixed path on every call. RowBean is flat: every field is declared as a
 * String, including those whose names suggest lists or nested objects.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class NpMarketListApi implements IRequestApi {
    @Override
    public String getApi() {
        // Relative path joined by EasyHttp to the configured base URL.
        return "enter/entinfo/market/page";
    }

    /**
     * One market entry. Many codes sit next to a matching Name-suffixed field, such as
     * businessMode and businessModeName, and both are kept as Strings.
     */
    public static final class RowBean implements Serializable {
        public String tenantId;
        public String marketId;
        public String claimFlag;
        public String contactPhone;
        public String contactMan;
        public String regionName;
        public String producerType;
        public String businessModeName;
        public String businessEntryDate;
        public String boothNo;
        public String coopRelationId;
        /**
         * A plain String here, whereas RowBean in EntListApi declares licenseList as
         * List<LicenseListBean>.
         */
        public String licenseList;
        public String enableRapidPurchase;
        public String isCompleteName;
        public String defaultFlag;
        /**
         * endCreateTime pairs with startCreateTime further down; both are Strings.
         */
        public String endCreateTime;
        public String businessLongOrshort;
        public String businessLongOrshortName;
        public String isFilter;
        public String regpwd;
        /**
         * marketInfoExtVo and userList are Strings too, so any structure they carry is not broken
         * out into fields.
         */
        public String marketInfoExtVo;
        public String id;
        public String regTime;
        public String isLicComplete;
        public String coldStorageBusinessType;
        public String isUnitCanteen;
        public String unlockUser;
        public String createBy;
        public String bindPhone;
        public String lockUser;
        public String isSignQualitySafeAgreement;
        public String entName;
        public String longitude;
        public String startCreateTime;
        public String smallFlag;
        public String licDetailPathPro;
        public String source;
        public String sourceName;
        public String contact;
        public String provinceFlagName;
        public String lockTime;
        public String userList;
        public String delFlag;
        public String entStatusName;
        public String provinceFlag;
        public String coldStorageArea;
        public String smallFlagName;
        public String businessItem;
        public String email;
        public String coldStorageBusinessItemName;
        public String uniscid;
        public String regionCode;
        public String mainType;
        public String operatingStatusName;
        public String updateBy;
        public String contactTel;
        public String entType;
        public String businessTypeName;
        public String businessItemName;
        public String businessType;
        public String director;
        public String latitude;
        public String licDetailPath;
        public String updateTime;
        public String lockReason;
        public String isComplete;
        public String unlockReason;
        public String changFlagName;
        public String entTypeName;
        public String claimFlagName;
        public String coldStorageTypeName;
        public String businessScope;
        public String createTime;
        public String freezerFlagName;
        public String businessMode;
        public String operatingStatus;
        public String mainTypeName;
        public String freezerFlag;
        public String isCreatSellerDoc;
        public String licNo;
        public String coldStorageCapacity;
        public String checkFlag;
        public String coldStorageType;
        public String changFlag;
        public String marketName;
        public String regno;
        public String coldStorageBusinessTypeName;
        public String creditGrade;
        public String producerTypeName;
        public String coldStorageBusinessItem;
        public String businessAddr;
        public String orgName;
        public String entTag;
        public String isSpecial;
        public String isSignQualitySafeAgreementName;
        public String activationFlagName;
        public String entStatus;
        /**
         * Kept as a String value; nothing in this class computes or checks it.
         */
        public String sm3Hmac;
        public String isCreatSellerDocName;
        public String activationFlag;
    }
}
