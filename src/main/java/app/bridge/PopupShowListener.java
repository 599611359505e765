/*
 * PopupWindow show listener that reports each display through DialogActivity's showMessage, using
 * fixed text.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.DialogActivity;
import com.hjq.base.BasePopupWindow;

/**
 * desc   : 弹窗显示监听
 */
public final class PopupShowListener implements BasePopupWindow.OnShowListener {
    public final DialogActivity activity;

    public PopupShowListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(BasePopupWindow basePopup) {
        // The popup argument is unused.
        activity.showMessage("PopupWindow 显示了");
    }
}
