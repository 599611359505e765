/*
 * Names the warehousing page endpoint and defines RowBean, the row record that
 * EntryStorageCheckListAdapter binds for each list item.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import com.hjq.http.config.IRequestApi;

public final class EntryStorageCheckListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/transactionorder/getWarehousingPage";
    }

    public final static class RowBean {

        public String id;
        public String sellerEntId;
        public String sellerEntName;
        public String sellerUniscid;
        public String status;
        public String statusTime;
        public String contact;
        public String contactNumber;
        public String verifier;
        public String attachment;
        public String orderTime;
        public String billNo;
        public String createTime;
        /**
         * vos is a plain String in this row, whereas the detail bean
         * ColdStorageGoodsInfoBeanApi.DataBean holds vos as a list of goods lines.
         */
        public String vos;
        /**
         * goodsNum is an int count, and the list adapter shows it through String.valueOf.
         */
        public int goodsNum;
    }
}
