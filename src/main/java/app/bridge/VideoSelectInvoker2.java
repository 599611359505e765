/*
 * AspectJ around-closure that replays a captured VideoSelectActivity.launchForResult call from the
 * argument array given to its constructor.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.VideoSelectActivity;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

/**
 * desc   : 转发调用 VideoSelectActivity.launchForResult
 */
public class VideoSelectInvoker2 extends org.aspectj.runtime.internal.AroundClosure {

    public VideoSelectInvoker2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are activity, an int unboxed with Conversions.intValue, listener and join
        // point. Run ignores its own args and returns null.
        VideoSelectActivity.launchForResult((com.hjq.base.BaseActivity) state[0], Conversions.intValue(state[1]), (VideoSelectActivity.OnVideoSelectListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
