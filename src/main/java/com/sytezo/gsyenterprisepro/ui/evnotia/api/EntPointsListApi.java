/*
 * Requests the shop score record. Each RowBean is a titled group that carries its own added and
 * subtracted sums, score and description. It also holds the ShopScoreVoList entries inside that
 * group. All values, scores included, are declared as String, so any arithmetic on them needs
 * parsing first.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class EntPointsListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/shopscore/app_record";
    }

    /**
     * One group of score changes. addScoreSum and subScoeSum hold the group's totals, kept next to
     * its entries.
     */
    public static final class RowBean implements Serializable {

        public String subScoeSum;
        public String score;
        public String description;
        public String funcType;
        public String type;
        public String createTime;
        /**
         * The individual score entries behind this group's sums.
         */
        public List<ShopScoreVoList> shopScoreVoList;
        public String title;
        public String addScoreSum;
    }

    /**
     * One score entry, with its owner ids, function type, timestamps and the running totalScore as
     * text.
     */
    public class ShopScoreVoList implements Serializable {

        public String subScoeSum;
        public String createTime;
        public String description;
        public String regionCode;
        public String funcTypeList;
        public String entId;
        public String addScoreSum;
        public String createBy;
        public String delFlag;
        public String funcId;
        public String funcType;
        public String id;
        public String queryDate;
        public String score;
        public String time;
        public String totalScore;
        public String updateBy;
        public String updateTime;
        public String userId;
    }
}
