/*
 * Requests the paged additive-use record list, and RowBean describes one row of that list.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class AdditivesUsedListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/additiveUseRecord/page";
    }

    /**
     * Every field is public, and every field except the two quantities is a String.
     */
    public static final class RowBean implements Serializable {

        public String barcode;
        public String createBy;
        public String createTime;
        public String delFlag;
        public String endTime;
        public String entId;
        public String goodsId;
        public String goodsName;
        public String id;
        public String proDate;
        public String purpose;
        public String regionCode;
        /**
         * A float holds only about seven significant digits, so large or finely fractional
         * quantities come back rounded.
         */
        public float specifiedQuantity;
        public String startTime;
        public String tenantId;
        public String trademark;
        public String updateBy;
        public String updateTime;
        /**
         * Like specifiedQuantity, this stays 0 unless it is assigned, so a missing value cannot be
         * told apart from a real zero.
         */
        public float usageQuantity;
        public String useBy;
        public String useDate;
    }
}
