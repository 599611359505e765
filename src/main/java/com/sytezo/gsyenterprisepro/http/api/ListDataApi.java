/*
 * Builds a paged list request whose four parameters are set by chained setters and sent under
 * fixed keys, and describes each returned row as RowBean. Unlike the other request classes it also
 * implements IRequestHost, but getHost reads the same global server from EasyConfig, so the
 * request still goes to the default host. Set page, rows, platetype and sort before issuing the
 * request; unset ints stay 0 and unset strings stay null. RowBean keeps private fields behind
 * plain getters and setters.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.util.List;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public final class ListDataApi implements IRequestApi, IRequestHost {

    @HttpRename("page")
    private int page;

    @HttpRename("platetype")
    private String platetype;

    /**
     * Row count per page; it stays 0 if setRows is never called.
     */
    @HttpRename("rows")
    private int rows;

    @HttpRename("sort")
    private String sort;

    // 链式请求开发模式

    public ListDataApi setPage(int page) {
        // Each setter returns this so the calls chain, as in new
        // ListDataApi().setPage(1).setRows(20).
        this.page = page;
        return this;
    }

    public ListDataApi setPlatetype(String platetype) {
        this.platetype = platetype;
        return this;
    }

    public ListDataApi setRows(int rows) {
        this.rows = rows;
        return this;
    }

    public ListDataApi setSort(String sort) {
        this.sort = sort;
        return this;
    }

    @Override
    public String getApi() {

        // Relative path that is appended to the host returned by getHost.
        return "billyexjg-app/api/v1/law/fsUserlist";
    }

    @Override
    public String getHost() {

        // Read on every call, so a later change to the EasyConfig server is picked up; this is the
        // same server the client uses by default.
        return com.hjq.http.EasyConfig.getInstance().getServer();
    }

    /**
     * One row of the reply. Unlike the outer class, its setters return void and cannot be chained.
     */
    public final static class RowBean {

        private String addr;
        private String credlevel;
        /**
         * dianzan, liulan, perprice and videoplatform are int, and id and userid are long; all of
         * them default to 0 when absent.
         */
        private int dianzan;
        private String entname;
        private String enttype;
        private String enttypename;
        private String fzr;
        private long id;
        private String idSecKey;
        private String isopen;
        private String lang;
        private String lat;
        private int liulan;
        private String localadm;
        private String managerange;
        private String managetype;
        private int perprice;
        private String phone;
        private String picpath;
        private String regno;
        /**
         * suserlic and videolist are lists of String and stay null when the reply omits them.
         */
        private List<String> suserlic;
        private String uid;
        private long userid;
        private String uuid;
        private List<String> videolist;
        private int videoplatform;

        /**
         * Getters return the fields directly, with no defaults substituted for null.
         */
        public String getAddr() {
            return addr;
        }

        public String getCredlevel() {
            return credlevel;
        }

        public int getDianzan() {
            return dianzan;
        }

        public String getEntname() {
            return entname;
        }

        public String getEnttype() {
            return enttype;
        }

        public String getEnttypename() {
            return enttypename;
        }

        public String getFzr() {
            return fzr;
        }

        public long getId() {
            return id;
        }

        public String getIdSecKey() {
            return idSecKey;
        }

        public String getIsopen() {
            return isopen;
        }

        public String getLang() {
            return lang;
        }

        public String getLat() {
            return lat;
        }

        public int getLiulan() {
            return liulan;
        }

        public String getLocaladm() {
            return localadm;
        }

        public String getManagerange() {
            return managerange;
        }

        public String getManagetype() {
            return managetype;
        }

        public int getPerprice() {
            return perprice;
        }

        public String getPhone() {
            return phone;
        }

        public String getPicpath() {
            return picpath;
        }

        public String getRegno() {
            return regno;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this row.
         */
        public List<String> getSuserlic() {
            return suserlic;
        }

        public String getUid() {
            return uid;
        }

        public long getUserid() {
            return userid;
        }

        public String getUuid() {
            return uuid;
        }

        public List<String> getVideolist() {
            return videolist;
        }

        public int getVideoplatform() {
            return videoplatform;
        }

        /**
         * Setters assign as given, without validation or null checks.
         */
        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setCredlevel(String credlevel) {
            this.credlevel = credlevel;
        }

        public void setDianzan(int dianzan) {
            this.dianzan = dianzan;
        }

        public void setEntname(String entname) {
            this.entname = entname;
        }

        public void setEnttype(String enttype) {
            this.enttype = enttype;
        }

        public void setEnttypename(String enttypename) {
            this.enttypename = enttypename;
        }

        public void setFzr(String fzr) {
            this.fzr = fzr;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIdSecKey(String idSecKey) {
            this.idSecKey = idSecKey;
        }

        public void setIsopen(String isopen) {
            this.isopen = isopen;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLiulan(int liulan) {
            this.liulan = liulan;
        }

        public void setLocaladm(String localadm) {
            this.localadm = localadm;
        }

        public void setManagerange(String managerange) {
            this.managerange = managerange;
        }

        public void setManagetype(String managetype) {
            this.managetype = managetype;
        }

        public void setPerprice(int perprice) {
            this.perprice = perprice;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPicpath(String picpath) {
            this.picpath = picpath;
        }

        public void setRegno(String regno) {
            this.regno = regno;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show through this row.
         */
        public void setSuserlic(List<String> suserlic) {
            this.suserlic = suserlic;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Same as setSuserlic: the list reference is stored, not copied.
         */
        public void setVideolist(List<String> videolist) {
            this.videolist = videolist;
        }

        public void setVideoplatform(int videoplatform) {
            this.videoplatform = videoplatform;
        }
    }
}
