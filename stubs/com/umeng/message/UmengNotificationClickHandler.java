// Stand-in for the Umeng push SDK (com.umeng.message), a service that cannot run here:
// UmengNotificationClickHandler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 通知点击处理器：这里不会有推送通知，默认处理什么也不做
 */
public class UmengNotificationClickHandler {

    public void dismissNotification(Context context, UMessage msg) {
    }

    public void launchApp(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }
}
