package l.app.core.ui.callback.delete;

import l.o.d.i.c;

/**
 * 商品删除
 */
public final class GoodsDeleteApi implements c {

    @Override
    public String getApi() {
        // Fixed path with no id segment; nothing is appended to it.
        return "erp/goods/delete";
    }

    public final static class Marker {

    }
}
