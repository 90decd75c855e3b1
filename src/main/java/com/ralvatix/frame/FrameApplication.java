/*
 * Keeps a process-wide static reference to the running application and a list of live activities
 * in creation order. onCreate stores the instance, initializes utilcode, and registers lifecycle
 * callbacks: each activity is added when created and removed when destroyed, and the other
 * callbacks do nothing. Anything that calls getApp() or reads the list depends on onCreate having
 * run first.
 */
package com.ralvatix.frame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架Application：保存全局实例，并通过生命周期回调记录存活的Activity（供ActivityStack使用）
 */
public class FrameApplication extends Application {
    /**
     * Set only in onCreate, so getApp() returns null if it is called before the Application is
     * created.
     */
    private static FrameApplication sApp;
    private final List<Activity> mActivities = new ArrayList<>();

    public static FrameApplication getApp() {
        return sApp;
    }

    /**
     * 存活的Activity，按创建顺序
     */
    public List<Activity> getActivities() {
        // Returns the tracked list itself, not a copy, so callers see later changes, and any edit
        // they make changes what is tracked.
        return mActivities;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before Utils.init and before the callbacks are registered, so code reached from
        // either can already call getApp().
        sApp = this;
        // utilcode must be set up on the main thread before its first use on a worker thread
        Utils.init(this);
        // Only activities created after this registration are recorded.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove(Object) drops the first equal entry; an activity that was never added
                // leaves the list unchanged.
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
