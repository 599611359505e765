/*
 * Requests the organisation tree, optionally under one parent, and models each node as OrgBean.
 * lazy and parentId carry no annotations, so EasyHttp sends them as parameters under those names.
 * OrgBean links to its own type through children, so the reply can nest to any depth.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * 获取组织
 */
public final class OrgApi implements IRequestApi {
    /**
     * Primitive, so it holds false unless setLazy(true) is called.
     */
    private boolean lazy;
    /**
     * Null until setParentId is called.
     */
    private String parentId;

    public OrgApi setLazy(boolean lazy) {
        this.lazy = lazy;
        return this;
    }

    public OrgApi setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    @Override
    public String getApi() {
        return "admin/sysorganization/tree";
    }

    /**
     * Serializable, and children holds OrgBean again, so a whole subtree serializes together.
     */
    public final static class OrgBean implements Serializable {
        private String id;
        private String parentId;
        private String name;
        private String orgName;
        private String orgCode;
        private String addr;
        private String lat;
        private String lng;
        private String orgorder;
        private String weight;
        private List<OrgBean> children;

        /**
         * Fills only five fields; addr, lat, lng, orgorder, weight and children stay null, so a
         * hand-built node is a leaf.
         */
        public OrgBean(String id, String parentId, String name, String orgName, String orgCode) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.orgName = orgName;
            this.orgCode = orgCode;
        }

        public String getAddr() {
            return addr;
        }

        /**
         * Returns the stored list itself, which is null for nodes without children, so check
         * before iterating.
         */
        public List<OrgBean> getChildren() {
            return children;
        }

        public String getId() {
            return id;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgorder() {
            return orgorder;
        }

        public String getParentId() {
            return parentId;
        }

        public String getWeight() {
            return weight;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        /**
         * Stores the reference as given, so later changes to the caller's list show up in this
         * node.
         */
        public void setChildren(List<OrgBean> children) {
            this.children = children;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setOrgorder(String orgorder) {
            this.orgorder = orgorder;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
