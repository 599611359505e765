package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockListActivity;

import org.aspectj.lang.JoinPoint;

// Closure that calls the activity's method with the target and argument held in its state.
public class RestockListInvoker extends org.aspectj.runtime.internal.AroundClosure {
    public RestockListInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // The objArr argument is ignored; only the inherited a is read.
        Object[] state = a;
        // The casts throw unless state[0] is the activity and state[1] is a c; always returns
        // null.
        RestockListActivity.startReStockListActivity((RestockListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
