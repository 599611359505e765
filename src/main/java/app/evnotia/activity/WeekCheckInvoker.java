package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.WeekCheckActivity;

/**
 * Forwards the stored arguments to WeekCheckActivity.startFilePicker.
 */
public class WeekCheckInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public WeekCheckInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads a, not args. state[0] must be a WeekCheckActivity, or the cast throws.
        WeekCheckActivity.startFilePicker((WeekCheckActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
