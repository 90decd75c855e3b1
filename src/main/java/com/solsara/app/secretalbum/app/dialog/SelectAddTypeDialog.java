/*
 * Bottom-aligned chooser with three source options and a cancel button, which back or a touch
 * outside can also cancel. Every tap first dismisses the dialog. The three options then call
 * AppUtil.startAdd with the host activity and a tag ("WeiXin", "QQ" or an empty string), while
 * cancel does nothing more.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.ralvatix.frame.base.dialog.FrameDialog;

public class SelectAddTypeDialog extends FrameDialog {

    @BindView(R.id.weixin_cstv)
    TextView weixinCstv;
    @BindView(R.id.qq_cstv)
    TextView qqCstv;
    @BindView(R.id.all_cstv)
    TextView allCstv;
    @BindView(R.id.cancel_cstv)
    TextView cancelCstv;
    /**
     * Cast to Activity on each option tap, so it must be an activity.
     */
    private Context context;

    public SelectAddTypeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyleBg);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_add_type;
    }

    @Override
    protected void initView(Dialog dialog, View view) {

    }

    @Override
    public int setGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @OnClick({R.id.weixin_cstv, R.id.qq_cstv, R.id.all_cstv, R.id.cancel_cstv})
    public void onViewClicked(View view) {
        // Dismissed before the switch, so the dialog is gone whichever button was tapped, cancel
        // included.
        dismiss();
        switch (view.getId()) {
            case R.id.weixin_cstv:
                AppUtil.startAdd((Activity) context, "WeiXin");
                break;
            case R.id.qq_cstv:
                AppUtil.startAdd((Activity) context, "QQ");
                break;
            case R.id.all_cstv:
                AppUtil.startAdd((Activity) context, "");
                break;
            case R.id.cancel_cstv:
                break;
        }
    }
}
