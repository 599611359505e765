/*
 * AspectJ around-closure that replays a captured CameraActivity.launch call from the argument
 * array given to its constructor.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.CameraActivity;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

/**
 * desc   : 转发调用 CameraActivity.launch
 */
public class CameraInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public CameraInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are activity, flag, listener and join point. The flag is unboxed with
        // Conversions.booleanValue, and run ignores its own args and returns null.
        CameraActivity.launch((com.hjq.base.BaseActivity) state[0], Conversions.booleanValue(state[1]), (CameraActivity.OnCameraListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
