// Stand-in for the AndroidProject template's base module (com.hjq.base, not published): BasePopupWindow.
package com.hjq.base;

import android.content.Context;
import android.widget.PopupWindow;

/**
 *    desc   : PopupWindow 技术基类
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    /** 显示监听器 */
    public interface OnShowListener {
        void onShow(BasePopupWindow popupWindow);
    }

    /** 销毁监听器 */
    public interface OnDismissListener {
        void onDismiss(BasePopupWindow popupWindow);
    }
}
