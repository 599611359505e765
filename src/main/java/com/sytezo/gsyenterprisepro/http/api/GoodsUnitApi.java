/*
 * Names the dictionary lookup endpoint; RowBean is one dictionary entry that pairs a value with
 * its display label.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 货物单位
 */
public final class GoodsUnitApi implements IRequestApi {
    @Override
    public String getApi() {
        return "admin/dict/getDict";
    }

    public static class RowBean implements Serializable {

        public int id;
        public int dictId;
        public String value;
        public String label;
        public String type;
        public String description;
        public String createTime;
        public String updateTime;
        public String remarks;
        /**
         * id, dictId and sort are int and default to 0 when absent.
         */
        public int sort;
        public String delFlag;
    }
}
