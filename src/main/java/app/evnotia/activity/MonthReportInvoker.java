package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MonthReportActivity;

/**
 * Forwards the stored arguments to MonthReportActivity.runAdvisedBody.
 */
public class MonthReportInvoker extends r.b.c.b.a {

    public MonthReportInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object g(Object[] args) {
        // Reads a, not the args parameter. a[0] must be a MonthReportActivity, or the cast throws.
        MonthReportActivity.runAdvisedBody((MonthReportActivity) a[0], (r.b.b.c) a[1]);
        return null;
    }
}
