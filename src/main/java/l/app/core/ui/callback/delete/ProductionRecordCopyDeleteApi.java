/*
 * Request for deleting a production record. The id given to the chained setter is appended to the
 * erp/productionrecord/delete/ path.
 */
package l.app.core.ui.callback.delete;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import app.util3.StringHelper;

/**
 * 生产记录删除
 */
public final class ProductionRecordCopyDeleteApi implements IRequestApi {

    /**
     * HttpIgnore keeps the id out of the request parameters, so it is sent only as the path
     * segment.
     */
    @HttpIgnore
    private String recordId;

    public ProductionRecordCopyDeleteApi setRecordId(String str) {
        recordId = str;
        return this;
    }

    @Override
    public String getApi() {
        return StringHelper.newStringBuffer("erp/productionrecord/delete/")
                .append(recordId)
                .toString();
    }

    public final static class Marker {

    }
}
