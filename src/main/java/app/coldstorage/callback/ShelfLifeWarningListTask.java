package app.coldstorage.callback;

import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ShelfLifeWariningListActivity;

import r.b.b.c;

/**
 * 闭包：用保存的参数调用目标方法
 */
public class ShelfLifeWarningListTask extends r.b.c.b.a {

    public ShelfLifeWarningListTask(Object[] objArr) {
        super(objArr);
    }

    /**
     * Reads this.a, not the objArr argument; slot 0 must hold the activity and slot 1 a c.
     */
    @Override
    public Object g(Object[] objArr) {
        ShelfLifeWariningListActivity.aroundBody((ShelfLifeWariningListActivity) this.a[0],
                (c) this.a[1]);
        return null;
    }
}
