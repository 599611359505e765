/*
 * Requests the paged list of distributor records, and RowBean describes one row. The fields are
 * private and reached through getters and setters. A row's id can be passed to
 * DistributorsInfoBeanApi.setId to load the full record.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class DistributorsListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/distributorrecord/page";
    }

    /**
     * Holds all 20 fields as Strings, including entId and shareEntId, which the detail bean types
     * as int.
     */
    public static final class RowBean implements Serializable {

        private String businessAddr;
        private String businessScope;
        /**
         * The underscore in this name is also used in its accessor names, getBusiness_type and
         * setBusiness_type.
         */
        private String business_type;
        private String contactTel;
        private String createBy;
        private String createTime;
        private String delFlag;
        private String director;
        /**
         * Kept as a String, so comparing it with the int entId from the detail bean requires a
         * conversion.
         */
        private String entId;
        private String entName;
        private String entType;
        /**
         * This is the value passed to DistributorsInfoBeanApi.setId to fetch the detail record.
         */
        private String id;
        /**
         * Stored as text; the code does no conversion to boolean.
         */
        private String isLicComplete;
        private String mainType;
        private String recordType;
        private String regionCode;
        /**
         * Kept as a String here, while CoopInfoVo in the detail bean types it as int.
         */
        private String shareEntId;
        private String uniscid;
        private String updateBy;
        private String updateTime;

        /**
         * Each getter returns the stored field directly, so it returns null for any field that was
         * never set.
         */
        public String getBusinessAddr() {
            return businessAddr;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        /**
         * The underscore in this name follows the field name.
         */
        public String getBusiness_type() {
            return business_type;
        }

        public String getContactTel() {
            return contactTel;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getDirector() {
            return director;
        }

        /**
         * Returns the id as text, with no numeric parsing.
         */
        public String getEntId() {
            return entId;
        }

        public String getEntName() {
            return entName;
        }

        public String getEntType() {
            return entType;
        }

        /**
         * Returns the value used to build the detail request path.
         */
        public String getId() {
            return id;
        }

        public String getIsLicComplete() {
            return isLicComplete;
        }

        public String getMainType() {
            return mainType;
        }

        public String getRecordType() {
            return recordType;
        }

        public String getRegionCode() {
            return regionCode;
        }

        /**
         * Returns a String, so a caller that needs the number must parse it.
         */
        public String getShareEntId() {
            return shareEntId;
        }

        public String getUniscid() {
            return uniscid;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Each setter stores its argument as given, with no checks, so null and empty strings are
         * accepted.
         */
        public void setBusinessAddr(String businessAddr) {
            this.businessAddr = businessAddr;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        /**
         * The underscore in this name matches the field name.
         */
        public void setBusiness_type(String business_type) {
            this.business_type = business_type;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        /**
         * Stores any text; nothing checks that it is numeric.
         */
        public void setEntId(String entId) {
            this.entId = entId;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public void setEntType(String entType) {
            this.entType = entType;
        }

        /**
         * Changing the id changes which record a later detail request fetches.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setIsLicComplete(String isLicComplete) {
            this.isLicComplete = isLicComplete;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        /**
         * Stores text even though the detail bean's matching field is an int.
         */
        public void setShareEntId(String shareEntId) {
            this.shareEntId = shareEntId;
        }

        public void setUniscid(String uniscid) {
            this.uniscid = uniscid;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        /**
         * The last accessor; the class declares exactly one getter and one setter for each of its
         * 20 fields.
         */
        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
