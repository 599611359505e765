/*
 * Requests dictionary entries from one fixed path. The two nested types have identical field
 * lists, so either can be used to hold an entry from the response.
 */
package com.sytezo.gsyenterprisepro.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class DictApi implements IRequestApi {

    @Override
    public String getApi() {
        return "admin/dict/getDict";
    }

    /**
     * Holds one dictionary entry: the label is shown to the user, the value is the stored code,
     * and sort gives the order.
     */
    public static class WasteMatetialHandleWay implements Serializable {

        public String createTime;
        public String delFlag;
        public String description;
        public String dictId;
        public String id;
        public String label;
        public String remarks;
        /**
         * Because sort is a primitive int, it is 0 when not assigned, so unsorted entries tie with
         * an explicit 0.
         */
        public int sort;
        public String type;
        public String updateTime;
        public String value;
    }

    /**
     * Has the same fields as WasteMatetialHandleWay; a change made to one of them is not reflected
     * in the other.
     */
    public static class CheckState implements Serializable {

        public String createTime;
        public String delFlag;
        public String description;
        public String dictId;
        public String id;
        public String label;
        public String remarks;
        public int sort;
        public String type;
        public String updateTime;
        public String value;
    }
}
