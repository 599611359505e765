package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MonthReportActivity;

/**
 * Forwards the stored arguments to MonthReportActivity.runAdvisedBody.
 */
public class MonthReportInvoker extends org.aspectj.runtime.internal.AroundClosure {

    public MonthReportInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads a, not the args parameter. state[0] must be a MonthReportActivity, or the cast throws.
        MonthReportActivity.runAdvisedBody((MonthReportActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
