// Stand-in for the Umeng push SDK (com.umeng.message), a service that cannot run here: UmengMessageHandler.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 消息处理器：这里不会收到消息，默认处理什么也不做
 */
public class UmengMessageHandler {

    /** 自定义消息 */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** 通知消息 */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    /** 通知样式，null 表示默认样式 */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
