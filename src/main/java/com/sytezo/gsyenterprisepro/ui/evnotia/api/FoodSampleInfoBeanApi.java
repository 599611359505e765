/*
 * Fetches one food retention sample by id, which goes into the request path. DataBean holds the
 * sample's food name, meal, retention and destroy times, the people involved and the picture path.
 * Call setId before sending, or the path ends in the literal text null.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class FoodSampleInfoBeanApi implements IRequestApi {
    /**
     * Excluded from the request parameters because getApi appends it to the path.
     */
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/get/" + id;
    }

    /**
     * Returns this so the id can be set while the request is being built in a chain.
     */
    public FoodSampleInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Serializable, so a fetched record can be put into an Intent or Bundle as it is.
     */
    public static final class DataBean implements Serializable{

        public String sampleRetentionTime;
        public String mealTimes;
        public String createBy;
        public String regionCode;
        public String destroyTime;
        public String foodName;
        public String picPath;
        public String destroyer;
        public String destroyTimeSearch;
        public String sampleRetentionTimeSearch;
        public String sampleRetentionPerson;
        public String updateBy;
        public String delFlag;
        public String createTime;
        public String entId;
        public String id;
        public String updateTime;
    }
}
