/*
 * Key listener that hands every dialog key event, together with its dialog, to
 * DialogActivity.handleKey.
 */
package app.bridge;

import android.view.KeyEvent;

import com.sytezo.gsyenterprisepro.ui.activity.DialogActivity;
import com.hjq.base.BaseDialog;

/**
 * desc   : 对话框按键监听
 */
public final class DialogKeyListener implements BaseDialog.OnKeyListener {
    public final DialogActivity activity;

    public DialogKeyListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(BaseDialog dialog, KeyEvent event) {
        activity.handleKey(dialog, event);
        // Returns false whatever handleKey does, so the key event is always reported as not
        // consumed.
        return false;
    }
}
