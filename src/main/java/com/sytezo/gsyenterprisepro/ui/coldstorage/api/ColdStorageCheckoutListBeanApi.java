/*
 * Points requests at the outbound verification page endpoint and defines RowBean, one row of its
 * response. ColdStorageCheckoutListAdapter reads sellerEntName, sellerUniscid, billNo and
 * createTime from each row. The request class declares no fields of its own.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.api;

import com.hjq.http.config.IRequestApi;

public final class ColdStorageCheckoutListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/outboundverification/page";
    }

    public final static class RowBean {

        /**
         * latitude, longitude, totalPrice, accountNum and tenantId are ints here.
         * OutOfColdStorageApplyInfoApi.DataBean holds all of these as strings except tenantId, so
         * values cannot be moved between the two beans without converting them.
         */
        public int latitude;
        public int longitude;
        public int totalPrice;
        public int accountNum;
        public int tenantId;
        public String sellerEntName;
        public String sellerUniscid;
        public String contact;
        public String sellerEntId;
        public String attachment;
        public String verifier;
        public String orderType;
        public String reason;
        public String sellerEntAddr;
        public String buyerEntAddr;
        public String billNo;
        public String buyerEntName;
        public String status;
        public String carNo;
        public String buyerUniscid;
        public String contactNumber;
        public String isStandardizedColdChainCar;
        public String driverName;
        public String driverTel;
        public String modeOfTransport;
        public String trackingNumber;
        public String buyerEntId;
        public String statusTime;
        public String confirmTime;
        public String orderTime;
        public String id;
        public String remark;
        public String regionCode;
        public String delFlag;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
        public String makingEntId;
        public String confirmWay;
        public String salesType;

    }

}
