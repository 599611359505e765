/*
 * AspectJ closure that, when the advice proceeds, calls DistributorsRecordListActivity.startScan
 * with the activity and join point kept in its state.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DistributorsRecordListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// around-advice closure that runs the woven method body
public class DistributorsRecordInvoker extends AroundClosure {

    public DistributorsRecordInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Expects the activity in state[0] and the JoinPoint in state[1]; args go unused.
        DistributorsRecordListActivity.startScan((DistributorsRecordListActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
