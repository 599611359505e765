package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.BrowserActivity;

import r.b.b.c;

/**
 * desc   : 转发调用 BrowserActivity.launch
 */
public class BrowserInvoker extends r.b.c.b.a {

    public BrowserInvoker(Object[] args) {
        super(args);
    }

    /**
     * Slots are the context, then the string passed to launch, then c.
     */
    @Override
    public Object g(Object[] args) {
        BrowserActivity.launch((Context) a[0], (String) a[1], (c) a[2]);
        return null;
    }
}
