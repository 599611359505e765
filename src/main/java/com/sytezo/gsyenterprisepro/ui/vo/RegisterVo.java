/*
 * Holds the option lists used by the register and form pages, one List of SelectVo per choice
 * field. Each pair of accessors reads or replaces one field, without checks and without copies.
 * Any list that was never set is null, so callers must check before they iterate.
 */
package com.sytezo.gsyenterprisepro.ui.vo;

import java.util.List;

/**
 *    desc   : 注册和表单的选项列表，读自资源 register_options.json，字典接口返回的列表会替换其中几项
 */
public class RegisterVo {

    /**
     * Every field is a List of SelectVo, and none of them is created by this class.
     */
    private List<SelectVo> entTypeList;
    private List<SelectVo> provinceFlagList;
    private List<SelectVo> smallFlagList;
    private List<SelectVo> noTypeList;
    /**
     * The licence-related lists form their own group, with one list for each kind of licence field
     * on the forms.
     */
    private List<SelectVo> cateringBusLicList;
    private List<SelectVo> busLicList;
    private List<SelectVo> licList;
    private List<SelectVo> sellLicList;
    private List<SelectVo> cateringLicList;
    private List<SelectVo> coldLicList;
    /**
     * The item, mode and type lists feed the business-scope selectors.
     */
    private List<SelectVo> produceItemList;
    private List<SelectVo> businessItemList;
    private List<SelectVo> businessModeList;
    private List<SelectVo> sellTypeList;
    private List<SelectVo> businessTypeList;
    private List<SelectVo> coldStorageTypeList;
    private List<SelectVo> coldBusinessTypeList;
    private List<SelectVo> coldBusinessItemList;
    private List<SelectVo> traceColorList;
    private List<SelectVo> transportList;
    /**
     * The three job lists and the audit-status list feed the staff and review forms.
     */
    private List<SelectVo> jobTypeList;
    private List<SelectVo> jobStatusList;
    private List<SelectVo> safeManJobTypeList;
    private List<SelectVo> auditStatusList;

    /**
     * Returns the stored list itself, so selection flags set on its SelectVo items through
     * setSelect are seen by every later reader of this object.
     */
    public List<SelectVo> getEntTypeList() {
        return entTypeList;
    }

    /**
     * Replaces the whole list reference instead of merging. Passing null clears the options.
     */
    public void setEntTypeList(List<SelectVo> entTypeList) {
        this.entTypeList = entTypeList;
    }

    public List<SelectVo> getProvinceFlagList() {
        return provinceFlagList;
    }

    public void setProvinceFlagList(List<SelectVo> provinceFlagList) {
        this.provinceFlagList = provinceFlagList;
    }

    public List<SelectVo> getSmallFlagList() {
        return smallFlagList;
    }

    public void setSmallFlagList(List<SelectVo> smallFlagList) {
        this.smallFlagList = smallFlagList;
    }

    public List<SelectVo> getNoTypeList() {
        return noTypeList;
    }

    public void setNoTypeList(List<SelectVo> noTypeList) {
        this.noTypeList = noTypeList;
    }

    public List<SelectVo> getCateringBusLicList() {
        return cateringBusLicList;
    }

    public void setCateringBusLicList(List<SelectVo> cateringBusLicList) {
        this.cateringBusLicList = cateringBusLicList;
    }

    public List<SelectVo> getBusLicList() {
        return busLicList;
    }

    public void setBusLicList(List<SelectVo> busLicList) {
        this.busLicList = busLicList;
    }

    /**
     * Returns the shared list reference, like every other getter here.
     */
    public List<SelectVo> getLicList() {
        return licList;
    }

    /**
     * Stores the given list as it is; later changes the caller makes to that list show through
     * this object.
     */
    public void setLicList(List<SelectVo> licList) {
        this.licList = licList;
    }

    public List<SelectVo> getSellLicList() {
        return sellLicList;
    }

    public void setSellLicList(List<SelectVo> sellLicList) {
        this.sellLicList = sellLicList;
    }

    public List<SelectVo> getCateringLicList() {
        return cateringLicList;
    }

    public void setCateringLicList(List<SelectVo> cateringLicList) {
        this.cateringLicList = cateringLicList;
    }

    public List<SelectVo> getColdLicList() {
        return coldLicList;
    }

    public void setColdLicList(List<SelectVo> coldLicList) {
        this.coldLicList = coldLicList;
    }

    public List<SelectVo> getProduceItemList() {
        return produceItemList;
    }

    public void setProduceItemList(List<SelectVo> produceItemList) {
        this.produceItemList = produceItemList;
    }

    public List<SelectVo> getBusinessItemList() {
        return businessItemList;
    }

    public void setBusinessItemList(List<SelectVo> businessItemList) {
        this.businessItemList = businessItemList;
    }

    public List<SelectVo> getBusinessModeList() {
        return businessModeList;
    }

    public void setBusinessModeList(List<SelectVo> businessModeList) {
        this.businessModeList = businessModeList;
    }

    public List<SelectVo> getSellTypeList() {
        return sellTypeList;
    }

    public void setSellTypeList(List<SelectVo> sellTypeList) {
        this.sellTypeList = sellTypeList;
    }

    public List<SelectVo> getBusinessTypeList() {
        return businessTypeList;
    }

    public void setBusinessTypeList(List<SelectVo> businessTypeList) {
        this.businessTypeList = businessTypeList;
    }

    public List<SelectVo> getColdStorageTypeList() {
        return coldStorageTypeList;
    }

    public void setColdStorageTypeList(List<SelectVo> coldStorageTypeList) {
        this.coldStorageTypeList = coldStorageTypeList;
    }

    public List<SelectVo> getColdBusinessTypeList() {
        return coldBusinessTypeList;
    }

    public void setColdBusinessTypeList(List<SelectVo> coldBusinessTypeList) {
        this.coldBusinessTypeList = coldBusinessTypeList;
    }

    public List<SelectVo> getColdBusinessItemList() {
        return coldBusinessItemList;
    }

    public void setColdBusinessItemList(List<SelectVo> coldBusinessItemList) {
        this.coldBusinessItemList = coldBusinessItemList;
    }

    public List<SelectVo> getTraceColorList() {
        return traceColorList;
    }

    public void setTraceColorList(List<SelectVo> traceColorList) {
        this.traceColorList = traceColorList;
    }

    public List<SelectVo> getTransportList() {
        return transportList;
    }

    public void setTransportList(List<SelectVo> transportList) {
        this.transportList = transportList;
    }

    /**
     * Returns the stored job-type list, or null if it was never set.
     */
    public List<SelectVo> getJobTypeList() {
        return jobTypeList;
    }

    /**
     * Swaps in a new job-type list reference without checking it.
     */
    public void setJobTypeList(List<SelectVo> jobTypeList) {
        this.jobTypeList = jobTypeList;
    }

    public List<SelectVo> getJobStatusList() {
        return jobStatusList;
    }

    public void setJobStatusList(List<SelectVo> jobStatusList) {
        this.jobStatusList = jobStatusList;
    }

    public List<SelectVo> getSafeManJobTypeList() {
        return safeManJobTypeList;
    }

    public void setSafeManJobTypeList(List<SelectVo> safeManJobTypeList) {
        this.safeManJobTypeList = safeManJobTypeList;
    }

    /**
     * Like the other getters, it returns the live list, not a copy.
     */
    public List<SelectVo> getAuditStatusList() {
        return auditStatusList;
    }

    /**
     * Stores the reference as it is; an empty list and null are kept apart, which matters to
     * callers that test for null.
     */
    public void setAuditStatusList(List<SelectVo> auditStatusList) {
        this.auditStatusList = auditStatusList;
    }
}
