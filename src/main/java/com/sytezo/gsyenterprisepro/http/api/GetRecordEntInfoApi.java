/*
 * Describes the enterprise-verification request for the EasyHttp client and the shape of its
 * reply. getApi supplies only the relative path, and the class declares no fields, so no request
 * parameters come from it; the host is left to the client's global configuration. DataBean models
 * the response body: a remark, a boolean flag, one nested CoopInfoVo record and a list of
 * LicenceInfo records, all as public fields set directly when the reply is mapped.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * 校验企业信息
 */
public final class GetRecordEntInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        // Relative path only; EasyHttp joins it onto the configured server host.
        return "enter/entinfo/verify/noTip";
    }

    /**
     * Response payload; nothing in it is sent with the request.
     */
    public static final class DataBean{

        public String remark;
        public CoopInfoVo coopInfoVo;
        /**
         * Stays null when the reply omits it, so check before iterating.
         */
        public List<LicenceInfo> list;
        /**
         * Primitive, so it reads false rather than null when the reply leaves it out.
         */
        public boolean exist;

        /**
         * Static nested, so list elements can be created without a DataBean instance.
         */
        public static class LicenceInfo {

            public String id;
            public String tenantId;
            public String regionCode;
            public String entId;
            public String no;
            public String type;
            public String picPath1;
            public String expireTime;
            public String status;
            public String typeName;
            public String picPath2;
            public String picPathPro1;
            public String picPathPro2;
        }

        /**
         * Declared as a non-static inner class, so each instance holds a reference to an enclosing
         * DataBean.
         */
        public class CoopInfoVo {

            public String id;
            public String regno;
            public String entName;
            public String uniscid;
            public String director;
            public String contact;
            public String contactTel;
            public String email;
            public String licNo;
            public String licDetailPath;
            public String lockUser;
            public String lockReason;
            public String unlockUser;
            public String unlockReason;
            public String regpwd;
            public String longitude;
            public String latitude;
            public String businessItem;
            public String changFlag;
            public String businessScope;
            public String businessType;
            public String businessMode;
            public String entType;
            public String businessAddr;
            public String bindPhone;
            public String entStatus;
            public String producerType;
            public String regionCode;
            public String claimFlag;
            public String provinceFlag;
            public String smallFlag;
            public String creditGrade;
            public String activationFlag;
            public String tenantId;
            public String freezerFlag;
            public String enableRapidPurchase;
            public String delFlag;
            public String createBy;
            public String createTime;
            public String updateBy;
            public String updateTime;
            public String coldStorageBusinessType;
            public String coldStorageBusinessItem;
            /**
             * coldStorageCapacity and coldStorageArea are int and default to 0 when absent; every
             * other field in this class is a String.
             */
            public int coldStorageCapacity;
            public int coldStorageArea;
            public String businessItemName;
            public String claimFlagName;
            public String mainType;
            public String mainTypeName;
            public String businessTypeName;
            public String businessModeName; //经营方式
            public String coldStorageType; //冷库类型
            public String entTypeName;
            public String entStatusName;
            public String activationFlagName;
            public String smallFlagName;
            public String source;
            public String sourceName;
            public String entTag;
            public String freezerFlagName;
            public String orgName;
            public String producerTypeName;
            public String provinceFlagName;

            public String isLicComplete; //是否完善

            public String changFlagName;

            public String isUnitCanteen;

            public String defaultFlag;
        }
    }
}
