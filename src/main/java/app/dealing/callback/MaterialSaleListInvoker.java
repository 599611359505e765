package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.MaterialSaleListActivity;

import org.aspectj.lang.JoinPoint;

// Closure that calls the activity's method with the target and argument held in its state.
public class MaterialSaleListInvoker extends org.aspectj.runtime.internal.AroundClosure {
    public MaterialSaleListInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // The objArr argument is not read; only the inherited a is used.
        Object[] state = a;
        // The casts throw unless state[0] is the activity and state[1] is a c; the result is
        // always null.
        MaterialSaleListActivity.startOrderListIntent((MaterialSaleListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
