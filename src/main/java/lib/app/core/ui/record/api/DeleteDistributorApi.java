/*
 * A request whose path is the fixed prefix plus the id from the chained setId; with id "42",
 * getApi returns erp/distributorrecord/delete/42.
 */
package lib.app.core.ui.record.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 分销商备案删除
 */
public final class DeleteDistributorApi implements IRequestApi {

    /** 备案记录 id，接在路径最后 */
    @HttpIgnore
    private String id;

    public DeleteDistributorApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "erp/distributorrecord/delete/" + id;
    }

    public final static class Bean {

    }
}
