/*
 * Request for deleting a supplier record. The id set through the chained setter becomes the final
 * segment of the erp/supplierrecord/delete/ path.
 */
package l.app.core.ui.callback.delete;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import app.util3.StringHelper;

/**
 * 供应记录删除
 */
public final class SupplierRecordDeleteApi implements IRequestApi {

    /**
     * HttpIgnore keeps the id out of the request parameters, so it is sent only in the path.
     */
    @HttpIgnore
    private String recordId;

    public SupplierRecordDeleteApi setRecordId(String str) {
        recordId = str;
        return this;
    }

    @Override
    public String getApi() {
        return StringHelper.newStringBuffer("erp/supplierrecord/delete/")
                .append(recordId)
                .toString();
    }

    public final static class Marker {

    }
}
