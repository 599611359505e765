package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductListActivity;

import org.aspectj.lang.JoinPoint;

// Closure that calls the activity's method with the target and argument held in its state.
public class ProductListInvoker extends org.aspectj.runtime.internal.AroundClosure {
    public ProductListInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // The objArr argument is ignored; only the inherited a is read.
        Object[] state = a;
        // The casts throw unless state[0] is the activity and state[1] is a c; always returns
        // null.
        ProductListActivity.openScanner((ProductListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
