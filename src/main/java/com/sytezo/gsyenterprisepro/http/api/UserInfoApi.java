/*
 * Describes the request for the relative path admin/user/info and the Parcelable model that holds
 * its result. UserBean bundles one SysUserBean with lists of permissions, roles and EntInfoVo
 * records, and writes the nested objects inside its own Parcel data. Each of the three Parcelable
 * classes keeps a read order in its Parcel constructor and a write order in writeToParcel, and
 * these must stay aligned value by value, because a Parcel stores values by position with no
 * names. Each CREATOR field routes rebuilding through its class's Parcel constructor, the only
 * constructor each bean declares.
 */
package com.sytezo.gsyenterprisepro.http.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * Declares no fields, so it carries no request values of its own; its sole job through IRequestApi
 * is to supply the endpoint path.
 */
public final class UserInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        // Relative path with no leading slash; the host part is not set in this class.
        return "admin/user/info";
    }


    /**
     * Response model that is Parcelable, so a whole user result with its nested records can be put
     * into an Intent or Bundle and restored later.
     */
    public static final class UserBean implements Parcelable {
        /**
         * Written and read as a nested Parcelable, so a null sysUser survives the round trip as
         * null rather than failing.
         */
        private SysUserBean sysUser;
        /**
         * Typed List<Object>, and written with writeList, which sends each element through
         * writeValue; an element must be a type Parcel can write, such as String, Integer or a
         * Parcelable, or writing throws at runtime.
         */
        private List<Object> permissions;
        private List<Object> roles;
        /**
         * Elements are EntInfoVo instances; writeList stores each Parcelable element together with
         * its class name, which is why the read side must be given a class loader that can find
         * EntInfoVo.
         */
        private List<EntInfoVo> entInfoVoList;

        /**
         * Called by CREATOR. Reads the four fields in the order writeToParcel writes them:
         * sysUser, permissions, roles, entInfoVoList. Swapping any two lines here or there would
         * make each read consume another field's bytes.
         */
        public UserBean(Parcel source) {
            // The class loader lets readParcelable locate SysUserBean and its CREATOR by the
            // stored class name; a null written by writeParcelable is read back as null.
            sysUser = source.readParcelable(SysUserBean.class.getClassLoader());
            // readArrayList builds a new ArrayList from the stored length and elements, or returns
            // null when writeList was given a null list, so permissions and roles can be null
            // after unparceling.
            permissions = source.readArrayList(Object.class.getClassLoader());
            roles = source.readArrayList(Object.class.getClassLoader());
            // EntInfoVo's own loader is passed so each element can be resolved by its stored class
            // name and rebuilt through EntInfoVo.CREATOR.
            entInfoVoList = source.readArrayList(EntInfoVo.class.getClassLoader());
        }

        /**
         * Returns the stored list reference, not a copy, so a caller that changes the list changes
         * this bean too.
         */
        public List<EntInfoVo> getEntInfoVoList() {
            return entInfoVoList;
        }

        /**
         * Typed List<?> while the field is List<Object>, so callers can read elements but cannot
         * add non-null elements through this return type without a cast.
         */
        public List<?> getPermissions() {
            return permissions;
        }

        public List<?> getRoles() {
            return roles;
        }

        public SysUserBean getSysUser() {
            return sysUser;
        }

        /**
         * Stores the given reference as is; a null list is accepted and is later written by
         * writeList as a null marker.
         */
        public void setEntInfoVoList(List<EntInfoVo> entInfoVoList) {
            this.entInfoVoList = entInfoVoList;
        }

        public void setPermissions(List<Object> permissions) {
            this.permissions = permissions;
        }

        public void setRoles(List<Object> roles) {
            this.roles = roles;
        }

        public void setSysUser(SysUserBean sysUser) {
            this.sysUser = sysUser;
        }

        /**
         * Zero tells the framework that none of the written values are file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags is passed down so SysUserBean.writeToParcel receives the same flags as this
            // call.
            dest.writeParcelable(sysUser, flags);
            // writeList writes the element count and then each element with writeValue; a null
            // list is written as count -1, which readArrayList turns back into null.
            dest.writeList(permissions);
            dest.writeList(roles);
            dest.writeList(entInfoVoList);
        }

        /**
         * Android looks up a public static field with exactly this name to rebuild UserBean from a
         * Parcel, for example when readParcelable or a restored Bundle needs it.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };

        /**
         * Record with 62 values, 58 strings and 4 ints (employeeId, latitude, longitude, userId).
         * The constructor and writeToParcel walk them in the same order as the field declarations,
         * so the ints sit at fixed positions 24, 42, 44 and 61 in the Parcel stream.
         */
        public static class EntInfoVo implements Parcelable {

            private String acidNumber;
            private String acidOrg;
            private String acidPic;
            private String acidTime;
            private String activationFlag;
            private String auditStatus;
            private String bindPhone;
            private String businessAddr;
            private String businessItem;
            private String businessScope;
            private String businessType;
            private String changFlag;
            private String cipherId;
            private String claimFlag;
            private String contact;
            private String contactTel;
            private String createBy;
            private String createTime;
            private String creditGrade;
            private String defaultFlag;
            private String delFlag;
            private String director;
            private String email;
            /**
             * One of the four int fields; an int cannot hold null, so it is 0 until a value is set
             * or read.
             */
            private int employeeId;
            private String employeeIdentity;
            private String entId;
            private String entName;
            private String entStatus;
            private String entType;
            private String entryTime;
            private String facePhoto;
            private String freezerFlag;
            private String id;
            private String idNo;
            private String isContactColdChain;
            private String isContactWithFood;
            private String isLicComplete;
            private String isVaccinate;
            private String issueTime;
            private String jobType;
            private String jobTypeName;
            /**
             * Latitude and longitude are ints, so they hold whole numbers only; they travel with
             * writeInt at positions 42 and 44.
             */
            private int latitude;
            private String licNo;
            private int longitude;
            private String mainType;
            private String name;
            private String phone;
            private String provinceFlag;
            private String regTime;
            private String regionCode;
            private String regno;
            private String regpwd;
            private String reportTime;
            private String sex;
            private String smallFlag;
            /**
             * Shares its name with the Parcel parameter of the constructor, where only this.source
             * refers to this field.
             */
            private String source;
            private String status;
            private String uniscid;
            private String updateBy;
            private String updateTime;
            private int userId;
            private String vaccinateDate;

            /**
             * Reads all 62 values in declaration order, the order writeToParcel writes them. Each
             * readString or readInt must match the type written at that position: reading
             * employeeId, the 24th value, with readString instead of readInt would misread the
             * stream from there on and shift every later field.
             */
            public EntInfoVo(Parcel source) {
                this.acidNumber = source.readString();
                this.acidOrg = source.readString();
                this.acidPic = source.readString();
                this.acidTime = source.readString();
                this.activationFlag = source.readString();
                this.auditStatus = source.readString();
                this.bindPhone = source.readString();
                this.businessAddr = source.readString();
                this.businessItem = source.readString();
                this.businessScope = source.readString();
                this.businessType = source.readString();
                this.changFlag = source.readString();
                this.cipherId = source.readString();
                this.claimFlag = source.readString();
                this.contact = source.readString();
                this.contactTel = source.readString();
                this.createBy = source.readString();
                this.createTime = source.readString();
                this.creditGrade = source.readString();
                this.defaultFlag = source.readString();
                this.delFlag = source.readString();
                this.director = source.readString();
                this.email = source.readString();
                // Position 24, the first int, written by writeInt between email and
                // employeeIdentity.
                this.employeeId = source.readInt();
                this.employeeIdentity = source.readString();
                this.entId = source.readString();
                this.entName = source.readString();
                this.entStatus = source.readString();
                this.entType = source.readString();
                this.entryTime = source.readString();
                this.facePhoto = source.readString();
                this.freezerFlag = source.readString();
                this.id = source.readString();
                this.idNo = source.readString();
                this.isContactColdChain = source.readString();
                this.isContactWithFood = source.readString();
                this.isLicComplete = source.readString();
                this.isVaccinate = source.readString();
                this.issueTime = source.readString();
                this.jobType = source.readString();
                this.jobTypeName = source.readString();
                // Positions 42 and 44 are ints, with the licNo string at 43 between them.
                this.latitude = source.readInt();
                this.licNo = source.readString();
                this.longitude = source.readInt();
                this.mainType = source.readString();
                this.name = source.readString();
                this.phone = source.readString();
                this.provinceFlag = source.readString();
                this.regTime = source.readString();
                this.regionCode = source.readString();
                this.regno = source.readString();
                this.regpwd = source.readString();
                this.reportTime = source.readString();
                this.sex = source.readString();
                this.smallFlag = source.readString();
                // The parameter named source hides the field here, so source.readString() reads
                // from the Parcel and this.source is the field being set.
                this.source = source.readString();
                this.status = source.readString();
                this.uniscid = source.readString();
                this.updateBy = source.readString();
                this.updateTime = source.readString();
                // Position 61, the last int, followed by vaccinateDate as the final string.
                this.userId = source.readInt();
                this.vaccinateDate = source.readString();
            }

            /**
             * The getters return fields as stored; a string written as null comes back null after
             * unparceling, and an int field returns 0 when never set.
             */
            public String getAcidNumber() {
                return acidNumber;
            }

            public String getAcidOrg() {
                return acidOrg;
            }

            public String getAcidPic() {
                return acidPic;
            }

            public String getAcidTime() {
                return acidTime;
            }

            public String getActivationFlag() {
                return activationFlag;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public String getBindPhone() {
                return bindPhone;
            }

            public String getBusinessAddr() {
                return businessAddr;
            }

            public String getBusinessItem() {
                return businessItem;
            }

            public String getBusinessScope() {
                return businessScope;
            }

            public String getBusinessType() {
                return businessType;
            }

            public String getChangFlag() {
                return changFlag;
            }

            public String getCipherId() {
                return cipherId;
            }

            public String getClaimFlag() {
                return claimFlag;
            }

            public String getContact() {
                return contact;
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

            public String getCreditGrade() {
                return creditGrade;
            }

            public String getDefaultFlag() {
                return defaultFlag;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public String getDirector() {
                return director;
            }

            public String getEmail() {
                return email;
            }

            /**
             * Int form, so unlike the string getters it cannot report an absent value; 0 is
             * returned both for a real 0 and for a field never set.
             */
            public int getEmployeeId() {
                return employeeId;
            }

            public String getEmployeeIdentity() {
                return employeeIdentity;
            }

            public String getEntId() {
                return entId;
            }

            public String getEntName() {
                return entName;
            }

            public String getEntStatus() {
                return entStatus;
            }

            public String getEntType() {
                return entType;
            }

            public String getEntryTime() {
                return entryTime;
            }

            public String getFacePhoto() {
                return facePhoto;
            }

            public String getFreezerFlag() {
                return freezerFlag;
            }

            public String getId() {
                return id;
            }

            public String getIdNo() {
                return idNo;
            }

            public String getIsContactColdChain() {
                return isContactColdChain;
            }

            public String getIsContactWithFood() {
                return isContactWithFood;
            }

            public String getIsLicComplete() {
                return isLicComplete;
            }

            public String getIsVaccinate() {
                return isVaccinate;
            }

            public String getIssueTime() {
                return issueTime;
            }

            public String getJobType() {
                return jobType;
            }

            public String getJobTypeName() {
                return jobTypeName;
            }

            /**
             * Returns the whole number stored by setLatitude or by readInt; no fractional part is
             * kept.
             */
            public int getLatitude() {
                return latitude;
            }

            public String getLicNo() {
                return licNo;
            }

            public int getLongitude() {
                return longitude;
            }

            public String getMainType() {
                return mainType;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvinceFlag() {
                return provinceFlag;
            }

            public String getRegTime() {
                return regTime;
            }

            public String getRegionCode() {
                return regionCode;
            }

            public String getRegno() {
                return regno;
            }

            public String getRegpwd() {
                return regpwd;
            }

            public String getReportTime() {
                return reportTime;
            }

            public String getSex() {
                return sex;
            }

            public String getSmallFlag() {
                return smallFlag;
            }

            public String getSource() {
                return source;
            }

            public String getStatus() {
                return status;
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

            public int getUserId() {
                return userId;
            }

            public String getVaccinateDate() {
                return vaccinateDate;
            }

            /**
             * The setters assign the value as given, with no checks; a null string is accepted and
             * is written by writeString so that readString returns null for it.
             */
            public void setAcidNumber(String acidNumber) {
                this.acidNumber = acidNumber;
            }

            public void setAcidOrg(String acidOrg) {
                this.acidOrg = acidOrg;
            }

            public void setAcidPic(String acidPic) {
                this.acidPic = acidPic;
            }

            public void setAcidTime(String acidTime) {
                this.acidTime = acidTime;
            }

            public void setActivationFlag(String activationFlag) {
                this.activationFlag = activationFlag;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public void setBindPhone(String bindPhone) {
                this.bindPhone = bindPhone;
            }

            public void setBusinessAddr(String businessAddr) {
                this.businessAddr = businessAddr;
            }

            public void setBusinessItem(String businessItem) {
                this.businessItem = businessItem;
            }

            public void setBusinessScope(String businessScope) {
                this.businessScope = businessScope;
            }

            public void setBusinessType(String businessType) {
                this.businessType = businessType;
            }

            public void setChangFlag(String changFlag) {
                this.changFlag = changFlag;
            }

            public void setCipherId(String cipherId) {
                this.cipherId = cipherId;
            }

            public void setClaimFlag(String claimFlag) {
                this.claimFlag = claimFlag;
            }

            public void setContact(String contact) {
                this.contact = contact;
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

            public void setCreditGrade(String creditGrade) {
                this.creditGrade = creditGrade;
            }

            public void setDefaultFlag(String defaultFlag) {
                this.defaultFlag = defaultFlag;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public void setDirector(String director) {
                this.director = director;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            /**
             * Accepts any int, including negatives and 0, with no range check.
             */
            public void setEmployeeId(int employeeId) {
                this.employeeId = employeeId;
            }

            public void setEmployeeIdentity(String employeeIdentity) {
                this.employeeIdentity = employeeIdentity;
            }

            public void setEntId(String entId) {
                this.entId = entId;
            }

            public void setEntName(String entName) {
                this.entName = entName;
            }

            public void setEntStatus(String entStatus) {
                this.entStatus = entStatus;
            }

            public void setEntType(String entType) {
                this.entType = entType;
            }

            public void setEntryTime(String entryTime) {
                this.entryTime = entryTime;
            }

            public void setFacePhoto(String facePhoto) {
                this.facePhoto = facePhoto;
            }

            public void setFreezerFlag(String freezerFlag) {
                this.freezerFlag = freezerFlag;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIdNo(String idNo) {
                this.idNo = idNo;
            }

            public void setIsContactColdChain(String isContactColdChain) {
                this.isContactColdChain = isContactColdChain;
            }

            public void setIsContactWithFood(String isContactWithFood) {
                this.isContactWithFood = isContactWithFood;
            }

            public void setIsLicComplete(String isLicComplete) {
                this.isLicComplete = isLicComplete;
            }

            public void setIsVaccinate(String isVaccinate) {
                this.isVaccinate = isVaccinate;
            }

            public void setIssueTime(String issueTime) {
                this.issueTime = issueTime;
            }

            public void setJobType(String jobType) {
                this.jobType = jobType;
            }

            public void setJobTypeName(String jobTypeName) {
                this.jobTypeName = jobTypeName;
            }

            /**
             * Takes an int, so a caller holding a double must cast it, and the cast drops the
             * fraction toward zero: 34.75 becomes 34 and -34.75 becomes -34.
             */
            public void setLatitude(int latitude) {
                this.latitude = latitude;
            }

            public void setLicNo(String licNo) {
                this.licNo = licNo;
            }

            public void setLongitude(int longitude) {
                this.longitude = longitude;
            }

            public void setMainType(String mainType) {
                this.mainType = mainType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setProvinceFlag(String provinceFlag) {
                this.provinceFlag = provinceFlag;
            }

            public void setRegTime(String regTime) {
                this.regTime = regTime;
            }

            public void setRegionCode(String regionCode) {
                this.regionCode = regionCode;
            }

            public void setRegno(String regno) {
                this.regno = regno;
            }

            public void setRegpwd(String regpwd) {
                this.regpwd = regpwd;
            }

            public void setReportTime(String reportTime) {
                this.reportTime = reportTime;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setSmallFlag(String smallFlag) {
                this.smallFlag = smallFlag;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUniscid(String uniscid) {
                this.uniscid = uniscid;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setVaccinateDate(String vaccinateDate) {
                this.vaccinateDate = vaccinateDate;
            }

            /**
             * Zero, since only strings and ints are written and none are file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.acidNumber);
                dest.writeString(this.acidOrg);
                dest.writeString(this.acidPic);
                dest.writeString(this.acidTime);
                dest.writeString(this.activationFlag);
                dest.writeString(this.auditStatus);
                dest.writeString(this.bindPhone);
                dest.writeString(this.businessAddr);
                dest.writeString(this.businessItem);
                dest.writeString(this.businessScope);
                dest.writeString(this.businessType);
                dest.writeString(this.changFlag);
                dest.writeString(this.cipherId);
                dest.writeString(this.claimFlag);
                dest.writeString(this.contact);
                dest.writeString(this.contactTel);
                dest.writeString(this.createBy);
                dest.writeString(this.createTime);
                dest.writeString(this.creditGrade);
                dest.writeString(this.defaultFlag);
                dest.writeString(this.delFlag);
                dest.writeString(this.director);
                dest.writeString(this.email);
                // Int at position 24; changing its type here without changing readInt in the
                // constructor misaligns every later value.
                dest.writeInt(this.employeeId);
                dest.writeString(this.employeeIdentity);
                dest.writeString(this.entId);
                dest.writeString(this.entName);
                dest.writeString(this.entStatus);
                dest.writeString(this.entType);
                dest.writeString(this.entryTime);
                dest.writeString(this.facePhoto);
                dest.writeString(this.freezerFlag);
                dest.writeString(this.id);
                dest.writeString(this.idNo);
                dest.writeString(this.isContactColdChain);
                dest.writeString(this.isContactWithFood);
                dest.writeString(this.isLicComplete);
                dest.writeString(this.isVaccinate);
                dest.writeString(this.issueTime);
                dest.writeString(this.jobType);
                dest.writeString(this.jobTypeName);
                // Positions 42 and 44 are ints, with the licNo string at 43 written between them.
                dest.writeInt(this.latitude);
                dest.writeString(this.licNo);
                dest.writeInt(this.longitude);
                dest.writeString(this.mainType);
                dest.writeString(this.name);
                dest.writeString(this.phone);
                dest.writeString(this.provinceFlag);
                dest.writeString(this.regTime);
                dest.writeString(this.regionCode);
                dest.writeString(this.regno);
                dest.writeString(this.regpwd);
                dest.writeString(this.reportTime);
                dest.writeString(this.sex);
                dest.writeString(this.smallFlag);
                dest.writeString(this.source);
                dest.writeString(this.status);
                dest.writeString(this.uniscid);
                dest.writeString(this.updateBy);
                dest.writeString(this.updateTime);
                // Position 61, the last int, just before vaccinateDate.
                dest.writeInt(this.userId);
                dest.writeString(this.vaccinateDate);
            }

            /**
             * Lets the framework rebuild each EntInfoVo element by class name when UserBean's
             * constructor calls readArrayList.
             */
            public static final Creator<EntInfoVo> CREATOR = new Creator<EntInfoVo>() {
                @Override
                public EntInfoVo createFromParcel(Parcel source) {
                    return new EntInfoVo(source);
                }

                @Override
                public EntInfoVo[] newArray(int size) {
                    return new EntInfoVo[size];
                }
            };
        }

        /**
         * User record nested in UserBean. The constructor and writeToParcel carry 17 strings in
         * one shared order, from userId to userIdentity.
         */
        public static class SysUserBean implements Parcelable {

            /**
             * All 17 fields are strings, userId included, while EntInfoVo keeps its userId as an
             * int.
             */
            private String userId;
            private String username;
            private String password;
            private String createTime;
            private String updateTime;
            private String delFlag;
            private String lockFlag;
            private String deptId;
            private String tenantId;
            private String wxOpenid;
            private String miniOpenid;
            private String qqOpenid;
            private String giteeLogin;
            private String oscId;
            private String avatar;
            private String phone;
            private String userIdentity;

            /**
             * Order must match writeToParcel exactly, with userId first and userIdentity
             * seventeenth. Every value is a string, so a swap raises no error and quietly puts data
             * in the wrong field.
             */
            public SysUserBean(Parcel source) {
                this.userId = source.readString();
                this.username = source.readString();
                this.password = source.readString();
                this.createTime = source.readString();
                this.updateTime = source.readString();
                this.delFlag = source.readString();
                this.lockFlag = source.readString();
                this.deptId = source.readString();
                this.tenantId = source.readString();
                this.wxOpenid = source.readString();
                this.miniOpenid = source.readString();
                this.qqOpenid = source.readString();
                this.giteeLogin = source.readString();
                this.oscId = source.readString();
                this.avatar = source.readString();
                this.phone = source.readString();
                this.userIdentity = source.readString();
            }

            /**
             * Declared to return Object though the field and setAvatar use String; callers receive
             * the String at runtime but must cast it or call toString to use it as text.
             */
            public Object getAvatar() {
                return avatar;
            }

            /**
             * Returns the stored string as is; null when null was written or set.
             */
            public String getCreateTime() {
                return createTime;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public String getDeptId() {
                return deptId;
            }

            public String getGiteeLogin() {
                return giteeLogin;
            }

            public String getLockFlag() {
                return lockFlag;
            }

            public String getMiniOpenid() {
                return miniOpenid;
            }

            public String getOscId() {
                return oscId;
            }

            public String getPassword() {
                return password;
            }

            /**
             * Like getAvatar, returns the String phone typed as Object, so a cast is needed to use
             * it as text.
             */
            public Object getPhone() {
                return phone;
            }

            public String getQqOpenid() {
                return qqOpenid;
            }

            public String getTenantId() {
                return tenantId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            /**
             * Returns userId as a String; EntInfoVo.getUserId returns an int, so comparing them
             * needs a conversion such as Integer.parseInt, which turns "42" into 42 but throws
             * NumberFormatException for null or non-numeric text.
             */
            public String getUserId() {
                return userId;
            }

            public String getUserIdentity() {
                return userIdentity;
            }

            public String getUsername() {
                return username;
            }

            public String getWxOpenid() {
                return wxOpenid;
            }

            /**
             * The setters store the value as given, with no checks; null is accepted.
             */
            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public void setGiteeLogin(String giteeLogin) {
                this.giteeLogin = giteeLogin;
            }

            public void setLockFlag(String lockFlag) {
                this.lockFlag = lockFlag;
            }

            public void setMiniOpenid(String miniOpenid) {
                this.miniOpenid = miniOpenid;
            }

            public void setOscId(String oscId) {
                this.oscId = oscId;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setQqOpenid(String qqOpenid) {
                this.qqOpenid = qqOpenid;
            }

            public void setTenantId(String tenantId) {
                this.tenantId = tenantId;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserIdentity(String userIdentity) {
                this.userIdentity = userIdentity;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setWxOpenid(String wxOpenid) {
                this.wxOpenid = wxOpenid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.userId);
                dest.writeString(this.username);
                dest.writeString(this.password);
                dest.writeString(this.createTime);
                dest.writeString(this.updateTime);
                dest.writeString(this.delFlag);
                dest.writeString(this.lockFlag);
                dest.writeString(this.deptId);
                dest.writeString(this.tenantId);
                dest.writeString(this.wxOpenid);
                dest.writeString(this.miniOpenid);
                dest.writeString(this.qqOpenid);
                dest.writeString(this.giteeLogin);
                dest.writeString(this.oscId);
                dest.writeString(this.avatar);
                dest.writeString(this.phone);
                dest.writeString(this.userIdentity);
            }

            /**
             * Reached from readParcelable in UserBean's Parcel constructor, through the
             * SysUserBean class loader passed there.
             */
            public static final Creator<SysUserBean> CREATOR = new Creator<SysUserBean>() {
                @Override
                public SysUserBean createFromParcel(Parcel source) {
                    return new SysUserBean(source);
                }

                @Override
                public SysUserBean[] newArray(int size) {
                    return new SysUserBean[size];
                }
            };
        }
    }
}
