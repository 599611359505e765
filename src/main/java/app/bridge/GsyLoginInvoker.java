/*
 * AspectJ around-closure that replays a captured GsyLoginActivity.launchWithCredentials call from
 * the argument array given to its constructor.
 */
package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.GsyLoginActivity;

import org.aspectj.lang.JoinPoint;

/**
 * desc   : 转发调用 GsyLoginActivity.launchWithCredentials
 */
public class GsyLoginInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public GsyLoginInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are context, two strings and join point, in that order. Run ignores its own
        // args and returns null.
        GsyLoginActivity.launchWithCredentials((Context) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
