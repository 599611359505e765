/*
 * AspectJ closure that, when the advice proceeds, calls SupplierRecordListActivity.startScan with
 * the activity and join point kept in its state.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.SupplierRecordListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// around-advice closure that runs the woven method body
public class SupplierRecordListInvoker extends AroundClosure {

    public SupplierRecordListInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Expects the activity in state[0] and the JoinPoint in state[1]; args go unused.
        SupplierRecordListActivity.startScan((SupplierRecordListActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
