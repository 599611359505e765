/*
 * AspectJ around-closure that replays a captured MainActivity.startQrScan call from the argument
 * array given to its constructor.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import org.aspectj.lang.JoinPoint;

/**
 * desc   : 转发调用 MainActivity.startQrScan
 */
public class MainActivityInvoker2 extends org.aspectj.runtime.internal.AroundClosure {

    public MainActivityInvoker2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are the activity and the join point, and run returns null.
        MainActivity.startQrScan((MainActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
