/*
 * Request for deleting one disinfection record. The id given to the chained setter becomes the
 * last segment of the erp/disinfectrecord/delete/ path.
 */
package l.app.core.ui.callback.delete;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import app.util3.StringHelper;

/**
 * 消毒记录删除
 */
public final class DisinfectRecordDeleteApi implements IRequestApi {

    /**
     * HttpIgnore keeps the id out of the request parameters, so it travels only in the path.
     */
    @HttpIgnore
    private String recordId;

    public DisinfectRecordDeleteApi setRecordId(String str) {
        recordId = str;
        return this;
    }

    @Override
    public String getApi() {
        return StringHelper.newStringBuffer("erp/disinfectrecord/delete/")
                .append(recordId)
                .toString();
    }

    public final static class Marker {

    }
}
