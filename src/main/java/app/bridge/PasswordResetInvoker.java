/*
 * AspectJ around-closure that replays a captured PasswordResetActivity.launchWithCredentials call
 * from the argument array given to its constructor.
 */
package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.PasswordResetActivity;

import org.aspectj.lang.JoinPoint;

/**
 * desc   : 转发调用 PasswordResetActivity.launchWithCredentials
 */
public class PasswordResetInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public PasswordResetInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are context, two strings and join point, in that order. Run ignores its own
        // args and returns null.
        PasswordResetActivity.launchWithCredentials((Context) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
