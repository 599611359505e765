/*
 * Names the paged list endpoint for waste disposal records, where each returned row maps to
 * RowBean.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

/**
 *   msg；废弃原料列表
 **/
public final class WasteMaterialListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/wasteDisposalRecord/page";
    }

    public static final class RowBean {

        public String consignee;
        public String createBy;
        public String createTime;
        public String delFlag;
        public String entId;
        public String id;
        public String issuer;
        public String processDate;
        public String processType;
        public String purpose;
        /**
         * quantity is a float in this row bean, while the detail DataBean holds it as a String, so
         * copying between them needs a conversion.
         */
        public float quantity;
        public String receiveEntId;
        public String receiveEntName;
        public String regionCode;
        public String storageContainer;
        public String type;
        public String updateBy;
        public String updateTime;
        public String processTypeName;
    }
}
