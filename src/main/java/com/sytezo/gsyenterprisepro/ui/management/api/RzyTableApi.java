/*
 * Requests the item list of a food safety template. Each Bean is one checklist item with its
 * selectable options.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class RzyTableApi implements IRequestApi{
    @Override
    public String getApi() {
        return "enter/foodSafetyTemplateItem/getItemList";
    }

    /**
     * itemValue holds the item's current answer as text. It presumably matches one option's value,
     * but nothing here enforces that.
     */
    public static final class Bean implements Serializable {

        public String itemName;
        public String tempId;
        public String version;
        public List<OptionsBean> options;
        public String delFlag;
        public String serialNumber;
        public String itemDescription;
        public String regionCode;
        public String id;
        public String checkLink;
        public String remark;
        public String entType;
        public String itemMeasure;
        public String templateName;
        public String templateType;
        public String itemValue;

        /**
         * One choice for an item. isDefault is a String flag, not a boolean, so callers compare
         * its text.
         */
        public static class OptionsBean implements Serializable{
            public String isDefault;
            public String name;
            public String value;
        }
    }
}
