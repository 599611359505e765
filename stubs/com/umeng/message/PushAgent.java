// Stand-in for the Umeng push SDK (com.umeng.message), a service that cannot run here: PushAgent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

/**
 * 推送客户端：这里没有推送服务，注册总是失败，不会收到消息
 */
public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** 统计应用启动 */
    public void onAppStart() {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    /** 注册推送：没有推送服务可连，回调 onFailure */
    public void register(UPushRegisterCallback callback) {
        // Always fails in this stub; real Umeng registration gives onSuccess a device token.
        callback.onFailure("-1", "push service not available");
    }
}
