/*
 * Names the paged goods-handling list endpoint and defines RowBean, the shape of one row in its
 * reply. The request object has no fields, so no parameters come from it.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 货物处理列表
 */
public final class GoodsHandleListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/goodshandle/page";
    }

    /**
     * Serializable so a row can pass through Java serialization. Every field is a String,
     * including numeric-looking ones such as processNum and shelfLife, so parse them before doing
     * arithmetic.
     */
    public static final class RowBean implements Serializable {
        public String id;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String entId;
        public String regionCode;
        public String goodsId;
        public String salesOrderId;
        public String barcode;
        public String goodsName;
        public String batchNumber;
        public String proDate;
        public String shelfLife;
        public String type;
        public String processNum;
        public String processReason;
        public String processPlace;
        public String handler;
        public String witness;
        public String processTime;
        public String processEvidence;
        public String remark;
    }
}
