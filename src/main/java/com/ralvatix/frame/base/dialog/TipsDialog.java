/*
 * Tips dialog with a content text and sure and cancel labels. The setters write text straight into
 * views that exist from construction onward. No click handling is registered here, so callers
 * attach listeners, for example through setOnClickListener with the two button ids.
 */
package com.ralvatix.frame.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralvatix.frame.R;

/**
 * 提示对话框：内容、确定(dialog_sure_tv)与取消(dialog_cancel_tv)
 */
public class TipsDialog extends FrameDialog {

    public TipsDialog(@NonNull Context context) {
        // Uses the same theme as the loading dialog.
        super(context, R.style.LoadingDialogStyle);
    }

    public void setSureText(String text) {
        ((TextView) rootView.findViewById(R.id.dialog_sure_tv)).setText(text);
    }

    public void setCancelText(String text) {
        ((TextView) rootView.findViewById(R.id.dialog_cancel_tv)).setText(text);
    }

    public void setContentTips(String tips) {
        ((TextView) rootView.findViewById(R.id.tips_content_tv)).setText(tips);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frame_dialog_tips;
    }

    @Override
    protected void initView(Dialog dialog, View view) {
    }
}
