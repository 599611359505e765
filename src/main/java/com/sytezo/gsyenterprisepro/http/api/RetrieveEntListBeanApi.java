/*
 * Names the paged recovery-record list path and the RowBean shape of each row. The request
 * declares no fields, so getApi alone describes it. RowBean is a Serializable holder of strings
 * with one getter and setter per field and no checks. Every value, ids included, is stored exactly
 * as set. A row's id is a String like the one RetrieveEntInfoBeanApi.setId takes to build its
 * detail path.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 *    @desc   : 回收主体列表接口
 */
public final class RetrieveEntListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        // Fixed path with no id appended, unlike erp/recoveryrecord/get/.
        return "erp/recoveryrecord/page";
    }

    /**
     * Serializable, so a row can be passed whole through Java serialization; all its fields are
     * strings, which are serializable too.
     */
    public final static class RowBean implements Serializable {
        private String businessAddr;
        private String businessScope;
        /**
         * The underscore carries into getBusiness_type and setBusiness_type, so callers must use
         * that exact spelling.
         */
        private String business_type;
        private String contactTel;
        private String createBy;
        private String createTime;
        private String delFlag;
        private String director;
        /**
         * entId is a String here, while RetrieveEntInfoBeanApi's CoopInfoVo and the supplier row
         * declare it int. Turning it into a number needs parsing: "12" gives 12, but null or
         * non-numeric text throws.
         */
        private String entId;
        private String entName;
        private String entType;
        private String id;
        /**
         * isLicComplete is text, not a boolean; callers compare its value.
         */
        private String isLicComplete;
        private String mainType;
        private String recordType;
        private String regionCode;
        /**
         * shareEntId is likewise a String, so null, not 0, stands for an unset value.
         */
        private String shareEntId;
        private String uniscid;
        private String updateBy;
        private String updateTime;

        public String getBusinessAddr() {
            return businessAddr;
        }

        public void setBusinessAddr(String businessAddr) {
            this.businessAddr = businessAddr;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public String getBusiness_type() {
            return business_type;
        }

        public void setBusiness_type(String business_type) {
            this.business_type = business_type;
        }

        public String getContactTel() {
            return contactTel;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        /**
         * Returns the String as stored; null if never set.
         */
        public String getEntId() {
            return entId;
        }

        /**
         * No format check; any string, null included, is kept.
         */
        public void setEntId(String entId) {
            this.entId = entId;
        }

        public String getEntName() {
            return entName;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public String getEntType() {
            return entType;
        }

        public void setEntType(String entType) {
            this.entType = entType;
        }

        /**
         * The id to pass to RetrieveEntInfoBeanApi.setId for the detail path; both are strings.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsLicComplete() {
            return isLicComplete;
        }

        public void setIsLicComplete(String isLicComplete) {
            this.isLicComplete = isLicComplete;
        }

        public String getMainType() {
            return mainType;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        public String getRecordType() {
            return recordType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        /**
         * Returns a String, so callers needing a number must parse it.
         */
        public String getShareEntId() {
            return shareEntId;
        }

        /**
         * Accepts any string, including null.
         */
        public void setShareEntId(String shareEntId) {
            this.shareEntId = shareEntId;
        }

        public String getUniscid() {
            return uniscid;
        }

        public void setUniscid(String uniscid) {
            this.uniscid = uniscid;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
