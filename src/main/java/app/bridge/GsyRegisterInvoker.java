package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.GsyRegisterActivity;

import r.b.b.c;

/**
 * desc   : 转发调用 GsyRegisterActivity.openLocationPicker
 */
public class GsyRegisterInvoker extends r.b.c.b.a {

    public GsyRegisterInvoker(Object[] args) {
        super(args);
    }

    /**
     * Slot 0 must be a GsyRegisterActivity and slot 1 a c.
     */
    @Override
    public Object g(Object[] args) {
        GsyRegisterActivity.openLocationPicker((GsyRegisterActivity) a[0], (c) a[1]);
        return null;
    }
}
