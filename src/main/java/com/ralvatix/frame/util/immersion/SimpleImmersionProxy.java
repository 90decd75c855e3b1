/*
 * Helper that a fragment forwards its lifecycle callbacks to. After the activity-created callback,
 * each visibility, hidden or configuration change calls the owner's initImmersionBar(), but only
 * if the fragment is visible, not hidden and the owner enables immersion. onDestroy drops both
 * references, so later calls do nothing.
 */
package com.ralvatix.frame.util.immersion;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 在Fragment可见时调用其initImmersionBar()；Fragment须实现SimpleImmersionOwner
 */
public class SimpleImmersionProxy {
    private Fragment mFragment;
    private SimpleImmersionOwner mOwner;
    /**
     * Never set back to false, even after onDestroy.
     */
    private boolean mIsActivityCreated;

    public SimpleImmersionProxy(Fragment fragment) {
        mFragment = fragment;
        // The fragment must implement SimpleImmersionOwner, or this cast throws
        // ClassCastException.
        mOwner = (SimpleImmersionOwner) fragment;
    }

    /**
     * The argument is not read; the fragment's own getUserVisibleHint() is checked, so call this
     * after super.setUserVisibleHint.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        setImmersionBar();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        mIsActivityCreated = true;
        setImmersionBar();
    }

    public void onDestroy() {
        mFragment = null;
        mOwner = null;
    }

    public void onHiddenChanged(boolean hidden) {
        setImmersionBar();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        setImmersionBar();
    }

    private void setImmersionBar() {
        if (mFragment != null && mIsActivityCreated && mFragment.getUserVisibleHint() && !mFragment.isHidden()
                && mOwner.immersionBarEnabled()) {
            mOwner.initImmersionBar();
        }
    }
}
