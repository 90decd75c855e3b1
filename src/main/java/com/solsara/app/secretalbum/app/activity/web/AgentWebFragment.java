/*
 * Adjusts the BaseAgentWebFragment base using boolean flags in its arguments. The flags control
 * toolbar, more button, source tips, finish button and title visibility, and whether leaving the
 * page returns to PwdCheckActivity. newInstance attaches those arguments. The flags are read each
 * time they are needed, from initView, isShowFinishImage, isShowTitle, onKey and onClose.
 */
package com.solsara.app.secretalbum.app.activity.web;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.PwdCheckActivity;
import com.solsara.app.secretalbum.app.activity.SplashActivity;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.util.ActivityLauncher;
import com.ralvatix.webview.lib.BaseAgentWebFragment;

public class AgentWebFragment extends BaseAgentWebFragment {

    /**
     * Argument keys. Callers put booleans under them in the bundle given to newInstance.
     */
    public static String showToolBarKey = "isShowToolBar";
    public static String showMoreImageKey = "isShowMoreImageView";
    public static String showSourceTipsKey = "isShowSourceTips";
    public static String showFinishImageKey = "isShowFinishImageView";
    public static String showTitleKey = "isShowTitle";
    /**
     * When true, leaving by back or close opens PwdCheckActivity and passes SplashActivity to the
     * launcher as the class to finish, instead of just finishing the host.
     */
    public static String splashToHereKey = "isSplashToHere";

    @Override
    public int getIndicatorColor() {
        return ContextCompat.getColor(getActivity(), R.color.theme_color);
    }

    @Override
    public void initView() {
        // The base setup runs first. Each inherited view is then null-checked before use, so a
        // view that is absent is simply skipped.
        super.initView();
        if (null != agentWeb) {
            agentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(OtherUtil.getResInt(R.color.color_F0F2F5));
        }
        // Defaults differ: the toolbar shows unless turned off, while the more view and the source
        // tips stay hidden unless turned on.
        boolean isShowToolBar = getArguments().getBoolean(showToolBarKey, true);
        if (null != toolbar) {
            toolbar.setVisibility(isShowToolBar ? View.VISIBLE : View.GONE);
        }
        boolean isShowMoreImageView = getArguments().getBoolean(showMoreImageKey, false);
        if (null != moreView) {
            moreView.setVisibility(isShowMoreImageView ? View.VISIBLE : View.GONE);
        }
        boolean isShowSourceTips = getArguments().getBoolean(showSourceTipsKey, false);
        if (null != sourceTipsView) {
            // Hidden source tips use INVISIBLE rather than GONE, so the view still takes up its
            // space in the layout.
            sourceTipsView.setVisibility(isShowSourceTips ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean isShowFinishImage() {
        // The finish button follows the showFinishImageKey flag, default false.
        return getArguments().getBoolean(showFinishImageKey, false);
    }

    @Override
    public boolean isShowTitle() {
        // The title follows the showTitleKey flag, default false.
        return getArguments().getBoolean(showTitleKey, false);
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // When agentWeb.back() reports false, the splash flag picks between launching
        // PwdCheckActivity and finishing the host, and false is returned. A true result consumes
        // the key. With agentWeb null, the base onKey handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != agentWeb) {
                if (!agentWeb.back()) {
                    if (getArguments().getBoolean(splashToHereKey, false)) {
                        new ActivityLauncher.LaunchBuilder(hostActivity).setTargetClass(PwdCheckActivity.class).setFinishCurrent(false).setFinishClass(SplashActivity.class).launch();
                    } else {
                        hostActivity.finish();
                    }
                    return false;
                }
                return true;
            }
        }
        return super.onKey(keyCode, event);
    }

    @Override
    public void onClose() {
        // The same splashToHereKey rule as the back key. Without the flag, the base close runs.
        if (getArguments().getBoolean(splashToHereKey, false)) {
            new ActivityLauncher.LaunchBuilder(hostActivity).setTargetClass(PwdCheckActivity.class).setFinishCurrent(false).setFinishClass(SplashActivity.class).launch();
        } else {
            super.onClose();
        }
    }

    public static AgentWebFragment newInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        // A null bundle leaves the arguments unset.
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

}
