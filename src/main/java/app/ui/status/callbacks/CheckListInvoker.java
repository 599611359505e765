/*
 * AspectJ around-closure whose run calls CheckListActivity.startScan with the activity and join
 * point held in its state array.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.CheckListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/*
  切面闭包：执行被织入的方法体
 */
public class CheckListInvoker extends AroundClosure {

    public CheckListInvoker(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] params) {
        // The state array needs the activity at index 0 and the JoinPoint at index 1, or these
        // casts throw; params goes unused.
        CheckListActivity.startScan((CheckListActivity) (this.state[0]), (JoinPoint) this.state[1]);
        return null;
    }
}
