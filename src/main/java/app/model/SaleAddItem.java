/*
 * Immutable event holding an event type in position and an optional goods row; the one-argument
 * constructor leaves item null.
 */
package app.model;

import com.sytezo.gsyenterprisepro.ui.dealing.vo.SaleAddVo;

/**
 *    desc   : 销售单添加商品行的事件，position 区分事件，item 为添加的商品行
 */
public final class SaleAddItem {

    /** 事件类型 */
    public final int position;
    /** 商品行 */
    public final SaleAddVo.ListvoBean item;

    public SaleAddItem(int position) {
        this(position, null);
    }

    public SaleAddItem(int position, SaleAddVo.ListvoBean item) {
        this.position = position;
        this.item = item;
    }
}
