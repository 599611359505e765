/*
 * Queries a check template by business type. The three setters fill channel, checkType and
 * entType, which go out as request parameters, and the reply Bean holds a table name, a review
 * number and a flat list of check items.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * 根据业务类型查询检查模板
 */
public final class TemplateTableApi implements IRequestApi {
    private String channel;
    private String checkType;
    private String entType;

    public TemplateTableApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TemplateTableApi setCheckType(String checkType) {
        this.checkType = checkType;
        return this;
    }

    public TemplateTableApi setEntType(String entType) {
        this.entType = entType;
        return this;
    }

    @Override
    public String getApi() {
        return "spentreview/checktemplate/getTemplateTable";
    }

    public static final class Bean implements Serializable {


        public String tableName;
        public String reviewNo;
        /**
         * The list is flat. Nesting is expressed by parentId, parentSerialNumber and level in each
         * item rather than by child lists.
         */
        public List<TemplateListBean> templateList;

        /**
         * score, sort and level are Strings and need parsing for arithmetic or ordering. result
         * holds the chosen answer, and scoreoptionVoList gives the choices to pick from.
         */
        public static class TemplateListBean implements Serializable{
            public String parentSerialNumber;
            public String status;
            public String checkPoint;
            public String id;
            public String scoreOption;
            public String channel;
            public String level;
            public String tableName;
            public String tenantId;
            public String sort;
            public String type;
            public String entType;
            public String regionCode;
            public String tableId;
            public String remarkF;
            public List<ScoreoptionVoListBean> scoreoptionVoList;
            public String checkOption;
            /**
             * scoreStr is typed as Object, so its runtime type depends on the reply and needs a
             * check before casting.
             */
            public Object scoreStr;
            public String parentId;
            public String checkType;
            public String serialNumber;
            public String suitableScope;
            public String result;
            public String remark;
            public String parentName;
            public String content;
            public String score;
            public String evaluateType;
            public String delFlag;
            public String remarkS;

            /**
             * One selectable score option. isDefault and score are text.
             */
            public static class ScoreoptionVoListBean implements Serializable {
                public String label;
                public String key;
                public String answer;
                public String score;
                public String value;
                public String isDefault;
            }
        }
    }
}
