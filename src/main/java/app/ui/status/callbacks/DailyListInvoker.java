/*
 * AspectJ around-closure whose run calls DailyListActivity.startScanner with the activity and join
 * point from its state array.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.DailyListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/*
  切面闭包：执行被织入的方法体
 */
public class DailyListInvoker extends AroundClosure {

    public DailyListInvoker(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] params) {
        // The state array needs the activity at index 0 and the JoinPoint at index 1; params goes
        // unused and null is returned.
        DailyListActivity.startScanner((DailyListActivity) (this.state[0]), (JoinPoint) this.state[1]);
        return null;
    }
}
