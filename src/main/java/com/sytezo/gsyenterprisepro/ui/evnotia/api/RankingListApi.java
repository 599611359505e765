/*
 * Requests the page of enterprise score rankings. Each RowBean carries paging values (size, total,
 * current, pages) and one enterprise's yearly got and spent scores. It also holds a records list
 * of RecordsBean with the same fields. All numbers are declared as String, so xh and the scores
 * must be parsed before any comparison or sum.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class RankingListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/shopscoreyearaccount/ent_page";
    }

    public static final class RowBean implements Serializable {

        public String size;
        public String total;
        public String entName;
        public String getScore;
        public String current;
        public String xh;
        public String expendScore;
        public String id;
        public String pages;
        public String year;
        public String entId;
        public String entType;
        /**
         * Nested rows for this page, each with the same enterprise, year and score fields as the
         * row itself.
         */
        public List<RecordsBean> records;

        /**
         * Static, so it can be built without an enclosing RowBean. It is Serializable, so it can
         * go into an Intent with its parent.
         */
        public static class RecordsBean implements Serializable{

            public String current;
            public String entId;
            public String entName;
            public String entType;
            public String expendScore;
            public String getScore;
            public String id;
            public String pages;
            public String size;
            public String total;
            public String xh;
            public String year;
        }
    }
}
