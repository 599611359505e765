/*
 * Request for deleting a recovery record. The id set through the chained setter becomes the final
 * segment of the erp/recoveryrecord/delete/ path.
 */
package l.app.core.ui.callback.delete;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import app.util3.StringHelper;

/**
 * 回收记录删除
 */
public final class RecoveryRecordDeleteApi implements IRequestApi {

    /**
     * HttpIgnore keeps the id out of the request parameters, so it is sent only in the path.
     */
    @HttpIgnore
    private String recordId;

    public RecoveryRecordDeleteApi setRecordId(String str) {
        recordId = str;
        return this;
    }

    @Override
    public String getApi() {
        return StringHelper.newStringBuffer("erp/recoveryrecord/delete/")
                .append(recordId)
                .toString();
    }

    public final static class Marker {
    }
}
