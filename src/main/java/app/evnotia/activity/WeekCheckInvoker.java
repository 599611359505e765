package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WeekCheckActivity;

/**
 * Forwards the stored arguments to WeekCheckActivity.startFilePicker.
 */
public class WeekCheckInvoker extends r.b.c.b.a {

    public WeekCheckInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object g(Object[] args) {
        // Reads a, not args. a[0] must be a WeekCheckActivity, or the cast throws.
        WeekCheckActivity.startFilePicker((WeekCheckActivity) a[0], (r.b.b.c) a[1]);
        return null;
    }
}
