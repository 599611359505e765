// Stand-in for the Umeng push SDK (com.umeng.message), a service that cannot run here: UPushRegisterCallback.
package com.umeng.message.api;

/**
 * 推送注册结果
 */
public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
