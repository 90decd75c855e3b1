/*
 * A focusable drop-down menu with two entries: help opens the help and feedback screen over the
 * current one, and update runs a user-visible version check. Each entry dismisses the popup before
 * acting, and a tap outside also closes it.
 */
package com.solsara.app.secretalbum.app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ralvatix.util.ActivityLauncher;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.HelpAndFeedbackActivity;
import com.solsara.app.secretalbum.app.dialog.UpdateVersionDialog;

/**
 * 首页更多菜单：帮助与反馈、检查更新
 */
public class MorePopup extends PopupWindow {

    public MorePopup(Context context) {
        // The layout is inflated against a throwaway FrameLayout without attaching, so its root
        // keeps the layout params from XML; the final true makes the window focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_more, new FrameLayout(context), false),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Width is taken from the root's XML layout width, replacing the WRAP_CONTENT passed to
        // the constructor.
        setWidth(getContentView().getLayoutParams().width);
        // A transparent background goes with setOutsideTouchable so outside taps can close the
        // popup without drawing a frame.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.help_tv).setOnClickListener(v -> {
            dismiss();
            // The context is cast to Activity, so the popup must be built with an activity.
            new ActivityLauncher.LaunchBuilder((Activity) context)
                    .setTargetClass(HelpAndFeedbackActivity.class).setFinishCurrent(false).launch();
        });
        getContentView().findViewById(R.id.update_tv).setOnClickListener(v -> {
            dismiss();
            // false asks for a non-silent check, unlike the silent true used at start-up.
            new UpdateVersionDialog(context).checkUpdate(false);
        });
    }
}
