/*
 * Loading dialog on the LoadingDialogStyle theme with one message view. FrameActivity keeps one
 * per activity and sets its text and cancelability before each show.
 */
package com.ralvatix.frame.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralvatix.frame.R;

/**
 * 等待对话框
 */
public class LoadingDialog extends FrameDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogStyle);
    }

    /**
     * Works before or after show(), because the view is inflated in the constructor.
     */
    public void setMsg(String msg) {
        ((TextView) rootView.findViewById(R.id.loading_msg_tv)).setText(msg);
    }

    /**
     * Changes only back-key cancelling; touching outside keeps the base default, which is off.
     */
    public void setCancelDialog(boolean cancel) {
        setCancelable(cancel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frame_dialog_loading;
    }

    @Override
    protected void initView(Dialog dialog, View view) {
    }
}
