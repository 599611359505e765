/*
 * Requests one supplier record by id and reads the reply into DataBean. setId stores the id,
 * getApi joins it onto erp/supplierrecord/get/, and DataBean holds the licence list with the main
 * and extended info objects. Its nested classes have the same field names and types as those of
 * the producer and recovery detail beans; only the declaration order differs.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 供货商档案详情接口
 */
public final class SupplierInfoBeanApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // For id "15" the path is erp/supplierrecord/get/15. The id is read here, so setId must be
        // called before the request is sent, and a null id becomes the text null.
        return "erp/supplierrecord/get/" + id;
    }

    public SupplierInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public final static class DataBean implements Serializable {
        public List<LicenceInfo> list;
        public CoopInfoVo coopInfoVo;
        public CoopInfoExtVo coopInfoExtVo;

        /**
         * A non-static inner class, so each instance refers to an enclosing DataBean.
         */
        public class LicenceInfo implements Serializable {
            public String no;
            public String picPath2;
            public String createTime;
            public String picPath1;
            public String picPath1Url;
            public String regionCode;
            public String id;
            public String updateBy;
            public String delFlag;
            public String createBy;
            public String type;
            public String status;
            public String picPath2Url;
            public String issueDate;
            public int entId;
            public String expireTime;
            public String updateTime;
        }

        public class CoopInfoVo implements Serializable {
            public String businessAddr;
            public String businessScope;
            public String delFlag;
            public String producerType;
            public String updateTime;
            public String createBy;
            public String uniscid;
            public String isLicComplete;
            public String entType;
            public String updateBy;
            public String id;
            public String mainType;
            public int entId;
            public String entName;
            public String contactTel;
            public String createTime;
            public String director;
            public String regionCode;
            public String business_type;
            public String recordType;
            public int shareEntId;
        }

        public class CoopInfoExtVo implements Serializable {
            public String businessMode;
            public String coldStorageType;
            public String coldStorageBusinessItem;
            public String licDetailPath;
            public String coldStorageBusinessType;
            public String id;
            /**
             * Primitive ints read 0 when the value was never filled.
             */
            public int coldStorageArea;
            public int coldStorageCapacity;
        }
    }
}
