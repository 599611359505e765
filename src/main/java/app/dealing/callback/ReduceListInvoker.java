package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ReduceListActivity;

import org.aspectj.lang.JoinPoint;

// Closure that calls the activity's method with the target and argument held in its state.
public class ReduceListInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public ReduceListInvoker(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // The objArr argument is ignored; only the inherited a is read.
        Object[] state = a;
        // The casts throw unless state[0] is the activity and state[1] is a c; always returns
        // null.
        ReduceListActivity.startReduceListActivity((ReduceListActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
