/*
 * AspectJ around-closure that replays a captured ImagePreviewActivity.launch call from the
 * argument array given to its constructor.
 */
package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.ImagePreviewActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

/**
 * desc   : 转发调用 ImagePreviewActivity.launch
 */
public class ImagePreviewInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public ImagePreviewInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are context, raw List, an int unboxed with Conversions.intValue, and join
        // point. Run ignores its own args and returns null.
        ImagePreviewActivity.launch((Context) state[0], (List) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
