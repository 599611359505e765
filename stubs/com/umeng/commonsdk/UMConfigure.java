// Stand-in for the Umeng common SDK (com.umeng.commonsdk), a service that cannot run here: UMConfigure.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * 友盟初始化：这里没有友盟服务，初始化什么也不做
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /** 预初始化 */
    public static void preInit(Context context, String appKey, String channel) {
    }

    /** 正式初始化 */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
