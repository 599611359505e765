/*
 * Sets up Umeng push. preInit passes the app key and channel early, and init finishes
 * configuration, installs the message and click handlers, then registers the device and logs the
 * result. Both entry points use the same appKey and "umeng" channel, and init and
 * setupMessageHandlers each fetch the PushAgent through getInstance with the caller's context.
 */
package app.util2;

import android.app.Notification;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送助手
 */
public class PushHelper {

    // 替换为您的 AppKey 和 MessageSecret
    public static final String appKey = "YOUR_UMENG_APP_KEY";
    public static final String messageSecret = "YOUR_UMENG_MESSAGE_SECRET";

    /**
     * Uses the same fixed channel string as init, so a change to the channel must be made in both
     * places.
     */
    public static void preInit(Context context) {
        // 预初始化
        UMConfigure.preInit(context, appKey, "umeng");
    }

    /**
     * Handlers are installed before register is called, so they are in place when registration
     * starts. The result arrives later through the callback, not as a return value.
     */
    public static void init(Context context) {
        // 正式初始化
        UMConfigure.init(context,
                appKey,
                "umeng", // 渠道号
                UMConfigure.DEVICE_TYPE_PHONE, // 设备类型：手机
                messageSecret // Message Secret
        );

        // 设置消息处理器
        setupMessageHandlers(context);

        // 获取推送客户端
        PushAgent pushAgent = PushAgent.getInstance(context);

        // The package name is a fixed string given to the push agent, not one read from the
        // context.
        pushAgent.setResourcePackageName("com.sytezo.gsyenterprisepro");

        // 注册推送服务
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Both outcomes are logged at error level, and the device token is only logged
                // here, not stored.
                timber.log.Timber.e("%s", "注册成功 deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                // Code and desc are joined by string concatenation, so null values print as
                // "null".
                timber.log.Timber.e("YM:%s", "注册失败 code:" + code + ", desc:" + desc);
            }
        });
    }

    // 设置消息处理器
    private static void setupMessageHandlers(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);

        pushAgent.setDisplayNotificationNumber(0);

        // 设置消息处理器
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            // 自定义消息处理
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // Each override here only calls its superclass method, so custom messages,
                // notifications and notification building keep UmengMessageHandler's default
                // behaviour.
                super.dealWithCustomMessage(context, msg);
            }

            // 通知消息处理
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            // 通知显示处理
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }
        });

        // 设置通知点击处理器
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dismissNotification(Context context, UMessage msg) {
                // Each click override delegates straight to UmengNotificationClickHandler, so
                // dismiss, launch and open behave as the library default.
                super.dismissNotification(context, msg);
            }

            // 点击启动应用
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            // 点击打开 Activity
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }
        });
    }
}
