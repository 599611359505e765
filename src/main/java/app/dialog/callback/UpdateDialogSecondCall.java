/*
 * AspectJ around-advice closure: run ignores its argument, unpacks state[0] as
 * UpdateDialog.Builder and state[1] as JoinPoint, calls Builder.runSecondCall and returns null.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.UpdateDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateDialogSecondCall extends AroundClosure {
    public UpdateDialogSecondCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        UpdateDialog.Builder.runSecondCall((UpdateDialog.Builder) state[0], (JoinPoint) state[1]);
        return null;
    }
}
