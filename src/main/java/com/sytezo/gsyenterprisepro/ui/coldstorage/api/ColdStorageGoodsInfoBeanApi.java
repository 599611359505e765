/*
 * Fetches one warehousing order by its id. setId stores the id, and getApi appends it to the path
 * when the request is built. DataBean holds the order header, and vos holds its goods lines as
 * GoodsBean entries. Both bean types implement Serializable.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class ColdStorageGoodsInfoBeanApi implements IRequestApi {
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        // setId must run before the request is sent. For example, id "42" gives
        // erp/transactionorder/getWarehousingById/42, while a null id makes append write "null"
        // into the path.
        return new StringBuilder("erp/transactionorder/getWarehousingById/").append(id).toString();
    }

    /**
     * Returns this, so the call can be chained right after constructing the api.
     */
    public ColdStorageGoodsInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean implements Serializable {
        public String id;
        public String sellerEntId;
        public String sellerEntName;
        public String sellerUniscid;
        public String billNo;
        public String orderTime;
        public String status;
        public String statusTime;
        public String contact;
        public String contactNumber;
        public String verifier;
        public String attachment;
        /**
         * goodsNum is a String here, but the list row in EntryStorageCheckListBeanApi holds it as
         * an int.
         */
        public String goodsNum;
        public String createTime;
        public List<GoodsBean> vos;

        public static final class GoodsBean implements Serializable {
            public String id;
            public String orderId;
            public String goodsId;
            public String barcode;
            public String goodsName;
            public String specification;
            public String batchNumber;
            public String shelfLife;
            public String proDate;
            public String supplyNum;
            public String num;
            public String minSaleUnit;
            public String mid;
        }
    }
}
