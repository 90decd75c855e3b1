/*
 * Answers questions about, and finishes, the activities in FrameApplication's live activity list.
 * The single instance holds no state of its own.
 */
package com.ralvatix.util;

import android.app.Activity;

import com.ralvatix.frame.FrameApplication;

import java.util.ArrayList;

/**
 * 存活Activity的管理，数据来自FrameApplication的生命周期回调
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public boolean isActivityExist(Class<?> cls) {
        for (Activity activity : FrameApplication.getApp().getActivities()) {
            // Exact class match only. An instance that is already finishing counts as gone.
            if (activity.getClass() == cls && !activity.isFinishing()) return true;
        }
        return false;
    }

    /**
     * 结束该类的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy. Finishing triggers lifecycle callbacks that may change the
        // live list, and changing a list while iterating it directly would fail.
        for (Activity activity : new ArrayList<>(FrameApplication.getApp().getActivities())) {
            if (activity.getClass() == cls) activity.finish();
        }
    }

    /**
     * 退出应用：结束所有Activity
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(FrameApplication.getApp().getActivities())) {
            activity.finish();
        }
    }
}
