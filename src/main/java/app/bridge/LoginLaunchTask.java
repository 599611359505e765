/*
 * Wraps a call to LoginActivity.launch as an AspectJ around closure. run casts the stored state
 * slots to context, two strings and a join point, in that order, and returns null.
 */
package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.LoginActivity;

import org.aspectj.lang.JoinPoint;

public class LoginLaunchTask extends org.aspectj.runtime.internal.AroundClosure {
    public LoginLaunchTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.a;
        LoginActivity.launch((Context) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
