package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.EmployeeListActivity;

import r.b.b.c;
import r.b.c.b.a;

/*
  切面闭包：执行被织入的方法体
 */
public class EmployeeListInvoker extends a {

    public EmployeeListInvoker(Object[] params) {
        super(params);
    }

    @Override
    public Object g(Object[] params) {
        // Reads the stored array, not the argument. Index 0 must be the activity and index 1 a c.
        EmployeeListActivity.startCaptureActivity((EmployeeListActivity) (this.a[0]), (c) this.a[1]);
        return null;
    }
}
