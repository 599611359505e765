/*
 * AspectJ closure that, when the advice proceeds, calls MaterialRecordListActivity.startScan with
 * the activity and join point kept in its state.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.MaterialRecordListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// around-advice closure that runs the woven method body
public class MaterialRecordListInvoker extends AroundClosure {

    public MaterialRecordListInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Takes the activity from state[0] and the JoinPoint from state[1]; args go unused.
        MaterialRecordListActivity.startScan((MaterialRecordListActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
