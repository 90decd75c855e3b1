/*
 * Builds an explicit Intent for a target Activity class, optionally with extras. After starting
 * it, the launcher can finish every live instance of another class and can finish the calling
 * activity.
 */
package com.ralvatix.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity跳转
 */
public class ActivityLauncher {

    /**
     * Setters only record values. Nothing happens until launch(), so the target class must be set
     * before that call.
     */
    public static class LaunchBuilder {
        private final Activity mActivity;
        private Class<?> mTargetClass;
        private Bundle mExtras;
        private boolean mFinishCurrent;
        private Class<?> mFinishClass;

        public LaunchBuilder(Activity activity) {
            mActivity = activity;
        }

        public LaunchBuilder setTargetClass(Class<?> targetClass) {
            mTargetClass = targetClass;
            return this;
        }

        public LaunchBuilder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        /**
         * 跳转后是否结束当前Activity
         */
        public LaunchBuilder setFinishCurrent(boolean finishCurrent) {
            mFinishCurrent = finishCurrent;
            return this;
        }

        /**
         * 跳转后结束该类的存活Activity
         */
        public LaunchBuilder setFinishClass(Class<?> finishClass) {
            mFinishClass = finishClass;
            return this;
        }

        public void launch() {
            // The new activity is started first. Only after that are other activities finished, so
            // the app never has a moment with nothing started in their place.
            Intent intent = new Intent(mActivity, mTargetClass);
            if (mExtras != null) intent.putExtras(mExtras);
            mActivity.startActivity(intent);
            // Matching is by exact class through ActivityStack; subclasses of mFinishClass are not
            // finished.
            if (mFinishClass != null) ActivityStack.getInstance().finishActivity(mFinishClass);
            if (mFinishCurrent) mActivity.finish();
        }
    }
}
