/*
 * AspectJ closure that, when the advice proceeds, calls DisinfectEntRecordListActivity.startScan
 * with the activity and join point held in its state.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.DisinfectEntRecordListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// around-advice closure that runs the woven method body
public class DisinfectEntRecordInvoker extends AroundClosure {

    public DisinfectEntRecordInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] must be the activity and state[1] the JoinPoint; args are ignored.
        DisinfectEntRecordListActivity.startScan((DisinfectEntRecordListActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
