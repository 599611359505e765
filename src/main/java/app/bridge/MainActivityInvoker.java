package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.MainActivity;

import r.b.b.c;

/**
 * desc   : 转发调用 MainActivity.startLocationUpdate
 */
public class MainActivityInvoker extends r.b.c.b.a {

    public MainActivityInvoker(Object[] args) {
        super(args);
    }

    /**
     * Reads the stored array a, not args: slot 0 is the activity, slot 1 is c.
     */
    @Override
    public Object g(Object[] args) {
        MainActivity.startLocationUpdate((MainActivity) a[0], (c) a[1]);
        return null;
    }
}
