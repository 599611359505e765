package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.PasswordResetActivity;

import r.b.b.c;

/**
 * desc   : 转发调用 PasswordResetActivity.launchWithCredentials
 */
public class PasswordResetInvoker extends r.b.c.b.a {

    public PasswordResetInvoker(Object[] args) {
        super(args);
    }

    /**
     * Slot order is context, two strings, then c; a wrong type throws ClassCastException.
     */
    @Override
    public Object g(Object[] args) {
        PasswordResetActivity.launchWithCredentials((Context) a[0], (String) a[1], (String) a[2], (c) a[3]);
        return null;
    }
}
