package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsedListActivity;

// Runs the wrapped method body with the activity and join point kept in the closure state
public class AdditivesUsedListCommand extends org.aspectj.runtime.internal.AroundClosure {
    public AdditivesUsedListCommand(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = a;
        AdditivesUsedListActivity.runBody(
                (AdditivesUsedListActivity) state[0],
                (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
