/*
 * Wraps the ImmersionBar library for one host: an activity alone, an activity with a dialog, a
 * support fragment or a support dialog fragment. The create factories record the host in weak
 * references. getImmersionBar picks the matching ImmersionBar.with overload each time it is
 * called, and every setter builds on that instance and ends with init() to apply its settings.
 * Each public method does nothing when the host has been collected or the references match none of
 * the four combinations.
 */
package com.ralvatix.immersionbar.lib;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

public class ImmersionBarHelper {

    /**
     * Held weakly so that the helper does not keep a closed screen alive. Each getter returns null
     * after collection.
     */
    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;
    private final WeakReference<android.support.v4.app.DialogFragment> mDialogFragment;
    private final WeakReference<Dialog> mDialog;

    private ImmersionBarHelper(Activity activity) {
        this(activity, null, null, null);
    }
    private ImmersionBarHelper(Activity activity, Dialog dialog) {
        this(activity, dialog, null, null);
    }

    /**
     * The activity comes from the fragment, so a fragment that is not attached yet leaves it null,
     * and getImmersionBar then returns null.
     */
    private ImmersionBarHelper(Fragment fragment) {
        this(fragment.getActivity(), null, fragment, null);
    }

    private ImmersionBarHelper(DialogFragment fragment) {
        this(fragment.getActivity(), null, null, fragment);
    }

    private ImmersionBarHelper(Activity activity, Dialog dialog, Fragment fragment, DialogFragment dialogFragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
        mDialogFragment = new WeakReference<>(dialogFragment);
        mDialog = new WeakReference<>(dialog);
    }

    public static ImmersionBarHelper create(Activity activity) {
        return new ImmersionBarHelper(activity);
    }

    public static ImmersionBarHelper create(Activity activity, Dialog dialog) {
        return new ImmersionBarHelper(activity, dialog);
    }

    public static ImmersionBarHelper create(Fragment fragment) {
        return new ImmersionBarHelper(fragment);
    }

    public static ImmersionBarHelper create(android.support.v4.app.DialogFragment fragment) {
        return new ImmersionBarHelper(fragment);
    }

    @Nullable
    Activity getActivity() {
        return mActivity.get();
    }

    @Nullable
    Dialog getDialog() {
        return mDialog != null ? mDialog.get() : null;
    }

    @Nullable
    Fragment getFragment() {
        return mFragment != null ? mFragment.get() : null;
    }

    @Nullable
    DialogFragment getDialogFragment() {
        return mDialogFragment != null ? mDialogFragment.get() : null;
    }

    /**
     * Exactly one of the four combinations must match, and the activity must be present in every
     * one. For example, a fragment host sets the activity and the fragment, so the third branch
     * runs. Any other mix, such as a collected activity, returns null.
     */
    public ImmersionBar getImmersionBar() {
        ImmersionBar immersionBar = null;
        if ((getActivity() != null) && (getDialog() == null) && (getFragment() == null) && (getDialogFragment() == null)) {
            immersionBar = ImmersionBar.with(getActivity());
        } else if ((getActivity() != null) && (getDialog() != null) && (getFragment() == null) && (getDialogFragment() == null)) {
            immersionBar = ImmersionBar.with(getActivity(), getDialog());
        } else if ((getActivity() != null) && (getDialog() == null) && (getFragment() != null) && (getDialogFragment() == null)) {
            immersionBar = ImmersionBar.with(getFragment());
        } else if ((getActivity() != null) && (getDialog() == null) && (getFragment() == null) && (getDialogFragment() != null)) {
            immersionBar = ImmersionBar.with(getDialogFragment());
        }

        return immersionBar;
    }


    public void init() {
        // getImmersionBar runs twice, once for the check and once for use, and each run reads the
        // references again.
        if (getImmersionBar() != null) {
            getImmersionBar().init();
        }
    }

    public void setStatusBarColor(@ColorRes int color) {
        if (getImmersionBar() != null) {
            // fitsSystemWindows(true) keeps the content out from under the status bar, and
            // autoDarkModeEnable lets the library pick dark or light bar icons to suit the colour.
            getImmersionBar().fitsSystemWindows(true).statusBarColor(color).autoDarkModeEnable(true).init();
        }
    }


    public void setStatusBarView(@IdRes int viewId) {
        if (getImmersionBar() != null) {
            getImmersionBar().statusBarView(viewId)
                    .autoDarkModeEnable(true)
                    .init();
        }
    }

    public void setFullScreenStatusBarView(@IdRes int viewId) {
        if (getImmersionBar() != null) {
            // Works like setStatusBarView but also makes the layout full screen and hides the bars
            // with BarHide.FLAG_HIDE_BAR.
            getImmersionBar().statusBarView(viewId)
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .autoDarkModeEnable(true)
                    .init();
        }
    }


    public void reset() {
        if (getImmersionBar() != null) {
            // reset() clears the options set earlier on this instance, and init() applies the
            // defaults again.
            getImmersionBar().reset().init();
        }
    }

    public void setNavigationBarColor(@ColorRes int color) {
        if (getImmersionBar() != null) {
            getImmersionBar().navigationBarColor(color).autoDarkModeEnable(true).init();
        }
    }

    /**
     * Acts only for the activity-with-dialog host. For any other host this method does nothing.
     */
    public void destroy() {
        if ((getActivity() != null) && (getDialog() != null) && (getFragment() == null) && (getDialogFragment() == null)) {
            ImmersionBar.destroy(getActivity(), getDialog());
        }
    }
}
