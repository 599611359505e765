package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.CheckListActivity;

import r.b.b.c;
import r.b.c.b.a;

/*
  切面闭包：执行被织入的方法体
 */
public class CheckListInvoker extends a {

    public CheckListInvoker(Object[] params) {
        super(params);
    }

    @Override
    public Object g(Object[] params) {
        // Reads the stored array, not the argument. Index 0 must be the activity, 1 a c.
        CheckListActivity.startScan((CheckListActivity) (this.a[0]), (c) this.a[1]);
        return null;
    }
}
