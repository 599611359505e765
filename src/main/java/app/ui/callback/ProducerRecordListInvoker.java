/*
 * AspectJ closure that, when the advice proceeds, calls ProducerRecordListActivity.startScan with
 * the activity and join point from its state.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.ProducerRecordListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// around-advice closure that runs the woven method body
public class ProducerRecordListInvoker extends AroundClosure {

    public ProducerRecordListInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] holds the activity and state[1] the JoinPoint; args are not used.
        ProducerRecordListActivity.startScan((ProducerRecordListActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
