/*
 * Wraps a call to ImageSelectActivity.pick as an AspectJ around closure. run rebuilds the
 * arguments from the stored state array in the fixed order activity, count, listener, join point,
 * and returns null.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelectPickTask extends org.aspectj.runtime.internal.AroundClosure {
    public ImageSelectPickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.a;
        // Conversions.intValue turns the boxed second slot back into an int; a slot holding the
        // wrong type throws ClassCastException.
        ImageSelectActivity.pick((com.hjq.base.BaseActivity) state[0], Conversions.intValue(state[1]), (ImageSelectActivity.ImageSelectListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
