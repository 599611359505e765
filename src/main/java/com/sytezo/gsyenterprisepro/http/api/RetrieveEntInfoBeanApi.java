/*
 * Loads one recovery record by id. setId stores the id, and getApi builds
 * erp/recoveryrecord/get/<id> from it. The reply fills DataBean with the licence list plus the
 * main and extended info objects. The path is read when the request is built, so setId has to come
 * first, and a later setId changes the path of any request made afterwards from the same object.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 回收主体详情接口
 */
public final class RetrieveEntInfoBeanApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // With id "7" this gives erp/recoveryrecord/get/7; a null id is concatenated as the text
        // null.
        return "erp/recoveryrecord/get/" + id;
    }

    public RetrieveEntInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class DataBean implements Serializable {
        public List<LicenceInfo> list;
        public CoopInfoVo coopInfoVo;
        public CoopInfoExtVo coopInfoExtVo;

        /**
         * An inner class, not static, so instances are tied to a DataBean; CoopInfoVo and
         * CoopInfoExtVo are the same.
         */
        public class LicenceInfo implements Serializable {
            public String no;
            public String picPath2;
            public String createTime;
            public String picPath1;
            public String picPath1Url;
            public String regionCode;
            public String id;
            public String delFlag;
            public String createBy;
            public String type;
            public String status;
            public String picPath2Url;
            public String issueDate;
            public int entId;
            public String expireTime;
            public String updateBy;
            public String updateTime;
        }

        public class CoopInfoVo implements Serializable {
            public String businessAddr;
            public String businessScope;
            public String business_type;
            public String contactTel;
            public String director;
            public int entId;
            public String entName;
            public String entType;
            public String isLicComplete;
            public String mainType;
            public String id;
            public int shareEntId;
            public String uniscid;
            public String updateBy;
            public String updateTime;
            public String createBy;
            public String createTime;
            public String delFlag;
            public String regionCode;
            public String recordType;
            public String producerType;
        }

        public class CoopInfoExtVo implements Serializable {
            public String businessMode;
            public String coldStorageType;
            public String coldStorageBusinessItem;
            public String licDetailPath;
            public String coldStorageBusinessType;
            public String id;
            /**
             * Area and capacity are primitive ints, reading 0 when never set.
             */
            public int coldStorageArea;
            public int coldStorageCapacity;
        }
    }
}
