/*
 * AspectJ around-closure that replays a captured PhoneResetActivity.launch call from the argument
 * array given to its constructor.
 */
package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.PhoneResetActivity;

import org.aspectj.lang.JoinPoint;

/**
 * desc   : 转发调用 PhoneResetActivity.launch
 */
public class PhoneResetInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public PhoneResetInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are context, string and join point. Run ignores its own args and returns null.
        PhoneResetActivity.launch((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
