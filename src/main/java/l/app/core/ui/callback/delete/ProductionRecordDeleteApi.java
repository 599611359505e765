/*
 * Request for deleting a production record. setRecordId must be called before getApi, because the
 * id forms the last segment of the path.
 */
package l.app.core.ui.callback.delete;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import app.util3.StringHelper;

/**
 * 生产记录删除
 */
public final class ProductionRecordDeleteApi implements IRequestApi {

    /**
     * HttpIgnore keeps the id out of the request parameters, so it appears only in the path.
     */
    @HttpIgnore
    private String recordId;

    public ProductionRecordDeleteApi setRecordId(String str) {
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
