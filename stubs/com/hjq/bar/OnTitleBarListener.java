// Stand-in for TitleBar (com.hjq.bar, not served): OnTitleBarListener.
package com.hjq.bar;

import android.view.View;

/**
 *    desc   : 标题栏点击监听接口
 */
public interface OnTitleBarListener {

    /** 左项被点击 */
    default void onLeftClick(View view) {}

    /** 标题被点击 */
    default void onTitleClick(View view) {}

    /** 右项被点击 */
    default void onRightClick(View view) {}
}
