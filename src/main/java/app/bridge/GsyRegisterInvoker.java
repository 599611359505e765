/*
 * AspectJ around-closure that replays a captured GsyRegisterActivity.requestLocationPermissionBody
 * call from the argument array given to its constructor.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.GsyRegisterActivity;

import org.aspectj.lang.JoinPoint;

/**
 * desc   : 转发调用 GsyRegisterActivity.requestLocationPermissionBody
 */
public class GsyRegisterInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public GsyRegisterInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are the activity and the join point. Run ignores its own args and returns
        // null.
        GsyRegisterActivity.requestLocationPermissionBody((GsyRegisterActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
