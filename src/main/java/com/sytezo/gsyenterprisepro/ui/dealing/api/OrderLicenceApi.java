/*
 * Fetches order license data from one of two paths chosen by isEnter, which setIsEnter sets before
 * the request runs. The flag is @HttpIgnore, so it only selects the path. Bean mirrors one license
 * record.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class OrderLicenceApi implements IRequestApi {

    /**
     * Defaults to false, which gives the getOrderLicense path.
     */
    @HttpIgnore
    private boolean isEnter;

    @Override
    public String getApi() {
        // true selects getOrderLicense2 and false selects getOrderLicense; the flag is read again
        // on each call.
        return isEnter ? "erp/goodsorderlicense/getOrderLicense2" : "erp/goodsorderlicense/getOrderLicense";

    }

    /**
     * Returns this so the call can be chained in the request builder.
     */
    public OrderLicenceApi setIsEnter(boolean isEnter) {
        this.isEnter = isEnter;
        return this;
    }

    public static final class Bean implements Serializable{

        public String licNo;
        public String goodsName;
        public String barcode;
        public String licDate;
        public String entId;
        public String id;
        public String batchNumber;
        public String licType;
        public String filingNo;
        public String updateBy;
        public String licOrder;
        public String mid;
        public String createTime;
        public String regionCode;
        public String label;
        public String tenantId;
        public String createBy;
        public String proDate;
        public String picPath;
        public String updateTime;
        public String delFlag;
    }
}
