/*
 * AspectJ around-closure that replays a captured ImageCropActivity.launchForResult call from the
 * six-slot argument array given to its constructor.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.ImageCropActivity;

import java.io.File;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

/**
 * desc   : 转发调用 ImageCropActivity.launchForResult
 */
public class ImageCropInvoker2 extends org.aspectj.runtime.internal.AroundClosure {

    public ImageCropInvoker2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are activity, File, two ints unboxed with Conversions.intValue, listener and
        // join point. Run ignores its own args and returns null.
        ImageCropActivity.launchForResult((com.hjq.base.BaseActivity) state[0], (File) state[1], Conversions.intValue(state[2]), Conversions.intValue(state[3]), (ImageCropActivity.OnCropListener) state[4], (JoinPoint) state[5]);
        return null;
    }
}
