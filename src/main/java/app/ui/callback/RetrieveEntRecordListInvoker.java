/*
 * AspectJ closure that, when the advice proceeds, calls RetrieveEntRecordListActivity.startScan
 * with the activity and join point held in its state.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.RetrieveEntRecordListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// around-advice closure that runs the woven method body
public class RetrieveEntRecordListInvoker extends AroundClosure {

    public RetrieveEntRecordListInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] must be the activity and state[1] the JoinPoint; args are ignored.
        RetrieveEntRecordListActivity.startScan((RetrieveEntRecordListActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
