/*
 * Singleton created when the class loads, used to close the whole app by asking ActivityManager
 * for this app's tasks.
 */
package com.sytezo.gsyenterprisepro.manager;

import android.app.ActivityManager;
import android.content.Context;

import com.sytezo.gsyenterprisepro.app.AppApplication;

/**
 *    desc   : 应用的 Activity 管理
 */
public final class AppManager {

    private static final AppManager sInstance = new AppManager();

    private AppManager() {}

    public static AppManager getInstance() {
        return sInstance;
    }

    /**
     * 结束本应用任务中的所有 Activity
     */
    public void finishAllActivities() {
        ActivityManager manager = (ActivityManager) AppApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Each task is finished together with its activities and removed from the recent-tasks
        // list.
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
