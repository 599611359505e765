/*
 * Names the paged trace chain endpoint and models each row as RowBean, which pairs an upstream and
 * a downstream entity and nests chainVo, holding the chain's QR code fields and a detailVos list.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class TraceListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/tracechain/page";
    }

    /**
     * Serializing a row reaches chainVo and its detailVos entries, so both nested classes
     * implement Serializable as well.
     */
    public static final class RowBean implements Serializable {

        public String id;

        public String upstreamEntId;
        public String upstreamEntName;
        public String upstreamEntUniscid;

        public String downstreamEntId;
        public String downstreamEntName;
        public String downstreamEntUniscid;

        public String traceChainId;
        public String traceabilityQrcode;
        public String billNo;
        public String goodsName;
        public String barcode;
        public String regionCode;
        public String delFlag;
        public String proDate;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;

        /**
         * Left null when not assigned; check it before reading chainVo.traceabilityQrcodeUrl or
         * detailVos.
         */
        public ChainVoBean chainVo;

        public static class ChainVoBean implements Serializable {

            public String id;
            public String traceabilityQrcode;
            public String barcode;
            public String proDate;
            public String regionCode;

            public String quarantineInspectionNo;
            public String goodsName;
            public String traceabilityQrcodeUrl;
            public String delFlag;
            public String createBy;
            public String createTime;
            public String updateBy;
            public String updateTime;

            public List<DetailVosBean> detailVos;

            /**
             * Declares no fields, so each entry holds no data beyond its place in the list.
             */
            public static class DetailVosBean implements Serializable {

            }
        }

    }
}
