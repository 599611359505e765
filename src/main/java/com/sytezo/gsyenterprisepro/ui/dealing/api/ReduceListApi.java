/*
 * Names the paged return-goods list endpoint; RowBean is one row and is flatter than
 * ReduceDetailApi.Bean, with goods fields such as barcode and batchNumber at the top level.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class ReduceListApi implements IRequestApi {

        @Override
        public String getApi() {
            return "erp/returngoods/page";
        }

    /**
     * All fields are strings, including num and status, so counts must be parsed before use.
     */
    public static final class RowBean implements Serializable {
        public String id;
        public String barcode;
        public String batchNumber;
        public String specification;
        public String shelfLife;
        public String goodsName;
        public String num;
        public String status;
        public String statusName;
        public String orderType;
        public String buyerEntName;

        public String createTime;
        public String buyerUniscid;
        public String sellerEntId;
        public String contact;
        public String contactNumber;
    }
}
