package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductSaleListActivity;

import r.b.b.c;

// Closure that calls the activity's method with the target and argument held in its state.
public class ProductSaleListInvoker extends r.b.c.b.a {
    public ProductSaleListInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object g(Object[] objArr) {
        // The objArr argument is not read; only the inherited a is used.
        Object[] state = a;
        // The casts throw unless state[0] is the activity and state[1] is a c; the result is
        // always null.
        ProductSaleListActivity.startProductSaleListActivity((ProductSaleListActivity) state[0], (c) state[1]);
        return null;
    }
}
