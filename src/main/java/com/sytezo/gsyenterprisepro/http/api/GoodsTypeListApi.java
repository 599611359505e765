/*
 * Fetches the goods-type tree for an enterprise type. entType has no annotation, so EasyHttp sends
 * it as a parameter named entType. RowBean refers to its own type through children, which makes
 * the reply a tree.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * 货物类型列表
 */
public final class GoodsTypeListApi implements IRequestApi {

    /**
     * Stays null until setEntType is called.
     */
    private String entType;

    public GoodsTypeListApi setEntType(String entType) {
        this.entType = entType;
        return this;
    }

    @Override
    public String getApi() {
        return "erp/goodstype/get";
    }

    public final static class RowBean {

        public String id;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String tenantId;
        public String regionCode;
        public String typeCode;
        public String typeName;
        public String name;
        public String superiorTypeCode;
        public String remarks;
        public String enable;
        /**
         * Sub-types of this node; stays null when the reply omits it.
         */
        public List<RowBean> children;

        /**
         * Sets only these five fields; the rest, children included, stay null, so a hand-built row
         * is a leaf.
         */
        public RowBean(String id, String typeCode, String typeName, String name, String superiorTypeCode) {
            this.id = id;
            this.typeCode = typeCode;
            this.typeName = typeName;
            this.name = name;
            this.superiorTypeCode = superiorTypeCode;
        }
    }
}
