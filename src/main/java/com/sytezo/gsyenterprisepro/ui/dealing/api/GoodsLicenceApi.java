/*
 * Names the path that returns goods license data for an enterprise. RowBean pairs a mid value with
 * a vos list of license entries.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class GoodsLicenceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/goodsorderlicense/getEntGoods";
    }

    public static final class RowBean implements Serializable {

        public String mid;
        /**
         * License entries under this row; null when the reply omits the list.
         */
        public List<VosBean> vos;

        /**
         * Each entry repeats a mid field of its own and holds a license number, type, dates, a
         * batch number and a picture path, all as Strings.
         */
        public static class VosBean implements Serializable {
            public String licNo;
            public String goodsName;
            public String barcode;
            public String licDate;
            public String entId;
            public String id;
            public String batchNumber;
            public String licType;
            public String url;
            public String filingNo;
            public String licOrder;
            public String mid;
            public String label;
            public String proDate;
            public String picPath;
        }
    }
}
