/*
 * Request for deleting goods at the fixed erp/goods/delete path. It declares no fields of its own.
 */
package l.app.core.ui.callback.delete;

import com.hjq.http.config.IRequestApi;

/**
 * 商品删除
 */
public final class GoodsDeleteApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/goods/delete";
    }

    public final static class Marker {

    }
}
