package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ColdListActivity;

import org.aspectj.lang.JoinPoint;

// Closure that calls the activity's method with the target and argument held in its state.
public class ColdListInvoker extends org.aspectj.runtime.internal.AroundClosure {
    public ColdListInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // The objArr argument is not read; only a is.
        Object[] state = a;
        // The casts throw unless state[0] is the activity and state[1] is a c; always returns
        // null.
        ColdListActivity.startScan((ColdListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
