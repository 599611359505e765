// Stand-in for ToastUtils (com.hjq.toast, not served): IToastStyle.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

/**
 *    desc   : Toast 样式接口
 */
public interface IToastStyle<V extends View> {

    /**
     * 创建 Toast 视图
     */
    V createView(Context context);
}
