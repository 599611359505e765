/*
 * Names the spot-check page endpoint, a fixed path that adds nothing of its own to the request,
 * and the item and option types its results are read into. SpotCheckItem shares most fields with
 * ChecklistItemResult. Its sort is an int instead of a string, it adds templateId, and it nests
 * child items of its own type.
 */
package app.inspection.model;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public class EntSpotCheckPageRequest implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/exterEntNum/findEntSpotCheckPage";
    }

    public static final class SpotCheckItem implements Serializable {

        public String checkPoint;

        public String constraintCondition;

        public String id;

        public String itemContent;

        public String itemOption;

        public String itemType;

        public String keyItem;

        public String parentId;

        public String parentName;

        public String parentSerialNumber;

        public String regionCode;

        public String remark;

        public String result;

        public String reviewResult;

        public String score;

        public String serialNumber;

        public int sort;

        public String status;

        public String type;

        public String templateId;

        /**
         * Recursive children list; reaching every item means walking it to any depth.
         */
        public List<SpotCheckItem> childrenList;

        public List<SpotCheckOption> itemOptionList;

    }

    public final static class SpotCheckOption implements Serializable {

        public String answer;

        public String isDefault;

        public String key;

        public String remark;

        public String score;

        public String value;

    }
}
