/*
 * Checks an enterprise at a fixed path. The reply, DataBean, has an exist flag, an optional
 * EnterpriseInfo and a remark. The enterprise holds its licences as a list of LicenceInfo.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class GetEntInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/entinfo/verify";
    }


    /**
     * DataBean is not Serializable, and neither are its nested types.
     */
    public static final class DataBean {

        /**
         * A primitive boolean is false when unassigned, so a missing value reads the same as a
         * reply that says the enterprise does not exist.
         */
        public boolean exist;
        /**
         * Can be null, for example when no enterprise was assigned; check it before reading its
         * fields.
         */
        public EnterpriseInfo enterprise;
        public String remark;

        //营业执照  和许可证 对应的数据列表
        public static class LicenceInfo {
            public String createTime;
            public String entId;
            public String expireTime;
            public String id;
            public String issueDate;
            public String licNo;    //执照编号
            public String licType;  //执照类型
            public String picPath1;
            public String picPath2;
            /**
             * The picPathPro fields are kept beside picPath1 and picPath2 as separate values.
             */
            public String picPathPro1;
            public String picPathPro2;
            public String regionCode;
            public String status;
            public String tenantId;
            public String typeName;
        }

        /**
         * An inner (non-static) class, so creating one directly in code needs an enclosing
         * DataBean instance.
         */
        public class EnterpriseInfo {
            public String activationFlag;   //激活标识
            /**
             * Several codes are paired with a field ending in Name, which holds the display text
             * for that code.
             */
            public String activationFlagName;
            public String bindPhone;    //绑定手机号
            public String businessAddr; //工商注册地址
            public String businessItem; //经营项目
            public String businessItemName;
            public String businessMode;
            public String businessModeName;
            public String businessScope;    //经营范围
            public String businessType;
            public String businessTypeName;
            public String changFlag;        //变更标识
            public String changFlagName;
            public String claimFlag;
            public String claimFlagName;
            /**
             * The cold-storage area and capacity are Strings here, while the disinfect and
             * distributor detail beans type them as int.
             */
            public String coldStorageArea;
            public String coldStorageBusinessItem;
            public String coldStorageBusinessItemName;
            public String coldStorageBusinessType;
            public String coldStorageBusinessTypeName;
            public String coldStorageCapacity;
            public String coldStorageType;
            public String coldStorageTypeName;
            public String contact;
            public String contactTel;
            public String createBy;
            public String createTime;
            public String creditGrade;          //信用等级
            public String defaultFlag;
            public String delFlag;
            public String director;
            public String email;
            public String enableRapidPurchase;  //启用快速采购
            public String entName;
            public String entStatus;
            public String entStatusName;
            public String entTag;
            public String entType;          //企业类型
            public String entTypeName;

            /**
             * freezerFlag follows the same code and display-name pattern as the flags above.
             */
            public String freezerFlag;
            public String freezerFlagName;

            public String id;       //企业ID
            public String isLicComplete;    //执照信息是否完整
            public String isUnitCanteen;    //食堂标识
            public String latitude;
            public String licDetailPath;    //执照路径
            public String licDetailPathPro;
            public String licNo;    //执照编号
            /**
             * The list element type is the static LicenceInfo above; the list is null when nothing
             * has been assigned to it.
             */
            public List<LicenceInfo> licenceList;   //执照信息列表
            public String lockReason;
            public String lockTime;
            public String lockUser;
            public String longitude;    //经度
            public String mainType;
            public String mainTypeName;
            public String orgName;      //组织名
            public String producerType;
            public String producerTypeName;//生产商类型
            public String provinceFlag; //省级标示
            public String provinceFlagName;
            public String regTime;
            public String regionCode;   //区域编码
            public String regno;
            /**
             * Stored as a plain String field, like every other value in this bean.
             */
            public String regpwd;
            public String smallFlag;
            public String smallFlagName;
            public String source;
            public String sourceName;
            public String tenantId;
            public String uniscid;  //统一社会信用代码
            public String unlockReason;
            public String unlockUser;
            public String updateBy;
            public String updateTime;
            /**
             * userList is a String, not a List, so any structure in it stays as unparsed text.
             */
            public String userList;


        }

    }
}
