/*
 * Requests the list of tableware disinfection types from a fixed path, and TablewareDisfinfect
 * holds one entry.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetDisfinfectTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/disinfectionRecord/disinfectionType";
    }


    /**
     * Has the same fields as a DictApi entry, except that sort is a String here rather than an
     * int.
     */
    public static class TablewareDisfinfect {

        public String createTime;
        public String delFlag;
        public String description;
        public String dictId;
        public String id;
        public String label;
        public String remarks;
        /**
         * As a String, sort compares text rather than numbers, so "10" sorts before "9".
         */
        public String sort;
        public String type;
        public String updateTime;
        public String value;
    }


}
