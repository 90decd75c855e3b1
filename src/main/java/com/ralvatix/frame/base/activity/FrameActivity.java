/*
 * Base activity that runs a fixed startup order in onCreate: store the context, set the layout,
 * bind ButterKnife, register with EventBus if the subclass opts in, then initImmersionBar, init
 * and initData. Subclasses opt into events by overriding isRegisterEventBus. EventBean events then
 * reach receiveEvent on the main thread, and sticky ones reach receiveStickyEvent and are then
 * removed. One loading dialog is created on first use, reused after that, and dismissed in
 * onDestroy.
 */
package com.ralvatix.frame.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.ralvatix.frame.base.dialog.LoadingDialog;
import com.ralvatix.frame.mvp.BaseView;
import com.ralvatix.frame.mvp.bean.EventBean;
import com.ralvatix.frame.util.OtherUtil;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类：加载getLayoutId()，绑定ButterKnife，可选注册事件总线，
 * 然后initImmersionBar、init、initData；持有一个等待对话框
 */
public abstract class FrameActivity extends RxFragmentActivity implements BaseView {
    /**
     * The activity itself, kept as an Activity for use as a Context, for example when building the
     * loading dialog.
     */
    protected Activity mContext;
    /**
     * Null until the first showLoadingDialog call; the same instance is reused after that.
     */
    protected LoadingDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout has to be set before ButterKnife.bind, because binding looks up views in the
        // content view.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // onDestroy checks this method again, so it must return the same value both times for
        // unregistering to match registering.
        if (isRegisterEventBus()) {
            // The isRegistered check stops EventBus from throwing when the same subscriber is
            // registered twice.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        }
        // Subclass hooks run after binding and registration, so bound views and event delivery are
        // ready inside init and initData.
        initImmersionBar();
        init(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }
        dismissLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventBusCome(EventBean event) {
        if (event != null) receiveEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(EventBean event) {
        if (event != null) {
            receiveStickyEvent(event);
            // Removing the sticky event after handling it means it is delivered once and is not
            // replayed to later subscribers or to a recreated activity.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Defaults to false, so neither subscriber method receives events unless a subclass overrides
     * this.
     */
    public boolean isRegisterEventBus() {
        return false;
    }

    public void receiveEvent(EventBean event) {
    }

    public void receiveStickyEvent(EventBean event) {
    }

    public void initImmersionBar() {
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void showLoadingDialog(Object msgOrRes, boolean cancelable) {
        // This default text is used for any other type; for example a Long such as 5L also shows
        // it, while null shows "请求中...".
        String msg = "玩命加载中...";
        if (msgOrRes == null) {
            msg = "请求中...";
        } else if (msgOrRes instanceof String) {
            msg = (String) msgOrRes;
        } else if (msgOrRes instanceof Integer) {
            // An Integer is treated as a string resource id.
            msg = OtherUtil.getResString((Integer) msgOrRes);
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(mContext);
        }
        // Text and cancelability are applied on every call, so calling again while the dialog is
        // visible updates it in place.
        progressDialog.setMsg(msg);
        progressDialog.setCancelDialog(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Safe to call before any dialog exists, which onDestroy relies on.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
