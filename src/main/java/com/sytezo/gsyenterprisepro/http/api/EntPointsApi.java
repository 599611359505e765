/*
 * Requests the shop's score totals from a fixed path, and RowBean holds the sums along with the
 * details of one score entry.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class EntPointsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/shopscore/get_sum";
    }


    /**
     * Every int field is 0 when unassigned, so a missing total cannot be told apart from a real
     * zero.
     */
    public static final class RowBean {

        public int addScoreSum; //累计增加
        public String createBy;
        public String createTime;
        public String delFlag;
        public String description;
        public int entId;
        public int funcId;
        public String funcType;
        public int id;
        public String queryDate;
        public String regionCode;
        public int score;
        /**
         * The field name is spelled subScoeSum; a rename changes the key that the response is
         * mapped by.
         */
        public int subScoeSum;
        /**
         * time and queryDate are plain Strings, and nothing parses them as dates.
         */
        public String time;
        public int totalScore;  //店铺总分
        public String updateBy;
        public String updateTime;
        public int userId;
    }
}
