package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import r.b.b.c;

/**
 * desc   : 转发调用 MainActivity.startQrScan
 */
public class MainActivityInvoker2 extends r.b.c.b.a {

    public MainActivityInvoker2(Object[] args) {
        super(args);
    }

    /**
     * Uses the stored array a, not args; slot 0 must be a MainActivity.
     */
    @Override
    public Object g(Object[] args) {
        MainActivity.startQrScan((MainActivity) a[0], (c) a[1]);
        return null;
    }
}
