/*
 * AspectJ closure that, when the advice proceeds, calls GoodsHandleListActivity.startScan with the
 * activity and join point from its state.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.GoodsHandleListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// around-advice closure that runs the woven method body
public class GoodsHandleListInvoker extends AroundClosure {

    public GoodsHandleListInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] holds the activity and state[1] the JoinPoint; args are not used.
        GoodsHandleListActivity.startScan((GoodsHandleListActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
