/*
 * Fetches one disinfect-enterprise record by id, which is appended to the request path. The
 * response DataBean groups the main record (CoopInfoVo), extension fields (CoopInfoExtVo) and a
 * list of licences. Call setId before the request is sent.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class DisinfectEntInfoBeanApi implements IRequestApi {

    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // If setId was never called, StringBuilder appends the text null, so the path ends in
        // get/null.
        return   new StringBuilder("erp/disinfectrecord/get/")
                .append(id)
                .toString();
    }

    /**
     * Returns this, so the call can be chained in the same expression that creates the request.
     */
    public DisinfectEntInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The three nested types are inner (non-static) classes, so creating one directly in code
     * needs an enclosing DataBean instance.
     */
    public static final class DataBean implements Serializable {

        public CoopInfoExtVo coopInfoExtVo;
        public CoopInfoVo coopInfoVo;
        /**
         * Holds one entry per licence; the list is null when nothing has been assigned to it.
         */
        public List<LicenceInfo> list;

        /**
         * Each entry stores two picture paths, each paired with a field ending in Url.
         */
        public class LicenceInfo implements Serializable {

            public String createBy;
            public String createTime;
            public String delFlag;
            /**
             * entId is an int here, whereas DisinfectEntListBeanApi.RowBean stores entId as a
             * String.
             */
            public int entId;
            public String expireTime;
            public String id;
            public String issueDate;
            public String no;
            public String picPath1;
            public String picPath1Url;
            public String picPath2;
            public String picPath2Url;
            public String regionCode;
            public String status;
            public String type;
            public String updateBy;
            public String updateTime;
        }

        /**
         * Matches the fields of the list row, with producerType added and entId and shareEntId
         * typed as int.
         */
        public class CoopInfoVo implements Serializable {

            public String businessAddr;
            public String businessScope;
            public String business_type;
            public String contactTel;
            public String createBy;
            public String createTime;
            public String delFlag;
            public String director;
            public int entId;
            public String entName;
            public String entType;
            public String id;
            public String isLicComplete;
            public String mainType;
            public String producerType;
            public String recordType;
            public String regionCode;
            /**
             * As a primitive, shareEntId is 0 when unassigned, so a missing value looks the same
             * as an explicit 0.
             */
            public int shareEntId;
            public String uniscid;
            public String updateBy;
            public String updateTime;
        }

        /**
         * Holds extension fields; the cold-storage area and capacity are whole numbers.
         */
        public class CoopInfoExtVo implements Serializable {

            public String businessMode;
            public int coldStorageArea;
            public String coldStorageBusinessItem;
            public String coldStorageBusinessType;
            /**
             * Any fractional part cannot be held in an int field.
             */
            public int coldStorageCapacity;
            public String coldStorageType;
            public String id;
            public String licDetailPath;
        }
    }
}
