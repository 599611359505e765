/*
 * AspectJ around-closure that replays a captured RegisterActivity.startRegister call from the
 * argument array given to its constructor.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.RegisterActivity;


import org.aspectj.lang.JoinPoint;

/**
 * desc   : 转发调用 RegisterActivity.startRegister
 */
public class RegisterInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public RegisterInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are activity, two strings, register listener and join point. Run ignores its
        // own args and returns null.
        RegisterActivity.startRegister((com.hjq.base.BaseActivity) state[0], (String) state[1], (String) state[2], (RegisterActivity.OnRegisterListener) state[3], (JoinPoint) state[4]);
        return null;
    }
}
