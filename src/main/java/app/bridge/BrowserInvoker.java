/*
 * AspectJ around-closure that replays a captured BrowserActivity.launch call from the argument
 * array given to its constructor.
 */
package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;

/**
 * desc   : 转发调用 BrowserActivity.launch
 */
public class BrowserInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public BrowserInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the stored state array and ignores run's args. The slots are context, string and
        // join point, and run returns null.
        BrowserActivity.launch((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
