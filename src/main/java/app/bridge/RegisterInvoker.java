package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.RegisterActivity;

import l.o.b.d;

import r.b.b.c;

/**
 * desc   : 转发调用 RegisterActivity.startRegister
 */
public class RegisterInvoker extends r.b.c.b.a {

    public RegisterInvoker(Object[] args) {
        super(args);
    }

    /**
     * Five slots: d, two strings, the register listener, then c; returns null.
     */
    @Override
    public Object g(Object[] args) {
        RegisterActivity.startRegister((d) a[0], (String) a[1], (String) a[2], (RegisterActivity.OnRegisterListener) a[3], (c) a[4]);
        return null;
    }
}
