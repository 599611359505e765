// Stand-in for the AndroidProject template's base module (com.hjq.base, not published): AnimAction.
package com.hjq.base.action;

/**
 *    desc   : 动画样式
 */
public interface AnimAction {

    /** 缩放动画 */
    int ANIM_SCALE = android.R.style.Animation_Dialog;
}
