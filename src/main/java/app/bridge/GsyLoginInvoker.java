package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.GsyLoginActivity;

import r.b.b.c;

/**
 * desc   : 转发调用 GsyLoginActivity.launchWithCredentials
 */
public class GsyLoginInvoker extends r.b.c.b.a {

    public GsyLoginInvoker(Object[] args) {
        super(args);
    }

    /**
     * Slots are context, two strings and c; a missing slot throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public Object g(Object[] args) {
        GsyLoginActivity.launchWithCredentials((Context) a[0], (String) a[1], (String) a[2], (c) a[3]);
        return null;
    }
}
