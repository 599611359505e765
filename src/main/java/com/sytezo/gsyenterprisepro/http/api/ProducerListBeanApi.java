/*
 * Describes the paged producer-record list path and the shape of each returned row. The request
 * object declares no fields, so it contributes only the path erp/productionrecord/page. RowBean is
 * a plain mutable holder with one getter and setter per field and no logic, so reading and writing
 * rows has no side effects. A row's id is a String, matching the String that
 * ProducerInfoBeanApi.setId takes to build the detail path.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 生产商档案
 */
public final class ProducerListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        // Fixed path; unlike the detail endpoints, no id is appended.
        return "erp/productionrecord/page";
    }

    /**
     * Unlike the supplier and recovery row beans, this one does not implement Serializable, so it
     * cannot be passed through Java serialization, for example as a Serializable extra.
     */
    public final static class RowBean {

        private String businessAddr;
        private String businessScope;
        private String delFlag;
        private String updateTime;
        private String createBy;
        private String uniscid;
        /**
         * Kept as a String, so callers compare text rather than test a boolean.
         */
        private String isLicComplete;
        private String entType;
        private String updateBy;
        private String id;
        private String mainType;
        /**
         * entId and shareEntId are int here, while the recovery list row stores both as strings;
         * primitive fields default to 0 when never set.
         */
        private int entId;
        private String entName;
        private String contactTel;
        private String createTime;
        private String director;
        private String regionCode;
        /**
         * The underscore carries into the accessors getBusiness_type and setBusiness_type, so
         * callers must use that spelling.
         */
        private String business_type;
        private String recordType;
        private int shareEntId;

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

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getUniscid() {
            return uniscid;
        }

        public void setUniscid(String uniscid) {
            this.uniscid = uniscid;
        }

        public String getIsLicComplete() {
            return isLicComplete;
        }

        public void setIsLicComplete(String isLicComplete) {
            this.isLicComplete = isLicComplete;
        }

        public String getEntType() {
            return entType;
        }

        public void setEntType(String entType) {
            this.entType = entType;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMainType() {
            return mainType;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        /**
         * Returns the primitive, so a row never given an entId reports 0 rather than null.
         */
        public int getEntId() {
            return entId;
        }

        /**
         * Accepts any int, including zero or a negative value; no check is made.
         */
        public void setEntId(int entId) {
            this.entId = entId;
        }

        public String getEntName() {
            return entName;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public String getContactTel() {
            return contactTel;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getBusiness_type() {
            return business_type;
        }

        public void setBusiness_type(String business_type) {
            this.business_type = business_type;
        }

        public String getRecordType() {
            return recordType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        /**
         * As with getEntId, 0 covers both an unset value and a stored 0.
         */
        public int getShareEntId() {
            return shareEntId;
        }

        /**
         * No range check; any int is stored as given.
         */
        public void setShareEntId(int shareEntId) {
            this.shareEntId = shareEntId;
        }
    }
}
