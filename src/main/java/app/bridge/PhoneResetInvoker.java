package app.bridge;

import android.content.Context;

import com.sytezo.gsyenterprisepro.ui.activity.PhoneResetActivity;

import r.b.b.c;

/**
 * desc   : 转发调用 PhoneResetActivity.launch
 */
public class PhoneResetInvoker extends r.b.c.b.a {

    public PhoneResetInvoker(Object[] args) {
        super(args);
    }

    /**
     * Expects three slots in a: context, string, c; args itself is never read.
     */
    @Override
    public Object g(Object[] args) {
        PhoneResetActivity.launch((Context) a[0], (String) a[1], (c) a[2]);
        return null;
    }
}
