/*
 * A centred dialog that shows a text message with cancel and confirm buttons. Its views come from
 * TipsUserDialog_ViewBinding, and no click handling is defined here.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solsara.app.secretalbum.R;
import com.ralvatix.frame.base.dialog.FrameDialog;
import com.ralvatix.widget.CustomShapeTextView;

public class TipsUserDialog extends FrameDialog {
    @BindView(R.id.dialog_cancel_tv)
    CustomShapeTextView dialogCancelTv;
    @BindView(R.id.dialog_sure_tv)
    CustomShapeTextView dialogSureTv;
    @BindView(R.id.content_tv)
    TextView contentTv;

    private Context context;

    public TipsUserDialog(@NonNull Context context) {
        super(context, R.style.DialogStyleBg);
        this.context = context;
    }

    /**
     * contentTv is set only by the binding, so this must be called after the dialog's views are
     * bound.
     */
    public void setContent(String content) {
        contentTv.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tips_user;
    }

    @Override
    protected void initView(Dialog dialog, View rootView) {
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Touches outside the dialog do not close it.
        return false;
    }

    @Override
    public int setGravity() {
        return Gravity.CENTER;
    }
}
