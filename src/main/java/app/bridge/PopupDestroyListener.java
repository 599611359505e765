/*
 * PopupWindow dismiss listener that reports each dismissal through DialogActivity's showMessage,
 * using fixed text.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.DialogActivity;
import com.hjq.base.BasePopupWindow;

/**
 * desc   : 弹窗销毁监听
 */
public final class PopupDestroyListener implements BasePopupWindow.OnDismissListener {
    public final DialogActivity activity;

    public PopupDestroyListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(BasePopupWindow basePopup) {
        // The popup argument is unused.
        activity.showMessage("PopupWindow 销毁了");
    }
}
