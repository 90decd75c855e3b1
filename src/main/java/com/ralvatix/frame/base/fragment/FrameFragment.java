/*
 * Base fragment that inflates a layout, binds views with ButterKnife, wires optional EventBus
 * delivery and forwards lifecycle callbacks to an immersion-bar proxy. onCreateView inflates
 * getLayoutId() into rootView and records mActivity. onActivityCreated then registers for events
 * when isRegisterEventBus() is true, and calls initCommon, init and initData in that order.
 * onDestroy unregisters and dismisses the loading dialog, which showLoadingDialog creates lazily
 * and reuses.
 */
package com.ralvatix.frame.base.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralvatix.frame.base.dialog.LoadingDialog;
import com.ralvatix.frame.impl.IFragment;
import com.ralvatix.frame.mvp.BaseView;
import com.ralvatix.frame.mvp.bean.EventBean;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.frame.util.immersion.SimpleImmersionOwner;
import com.ralvatix.frame.util.immersion.SimpleImmersionProxy;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class FrameFragment extends RxFragment implements IFragment, BaseView, SimpleImmersionOwner {
    /**
     * Built from the runtime class, so each subclass gets its own log tag.
     */
    protected String TAG = "ProjectLog" + getClass().getSimpleName();
    protected Activity mActivity;
    protected View rootView;
    protected LoadingDialog progressDialog;
    /**
     * Created with this fragment as owner; the visibility and lifecycle callbacks below are
     * forwarded to it.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
        initCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
        // Only unregisters when currently registered, mirroring the check in initCreate.
        if (isRegisterEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }
        // Closes a loading dialog that is still showing, so it is not left on the activity window
        // after the fragment is gone.
        dismissLoadingDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    /***********************************************************************************************/
    /*****************************  Frame mail method****************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    private void initCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a parent, the container's layout params are applied to the root element without
        // attaching it; otherwise the layout is inflated with a null root and the root element's
        // layout attributes are dropped.
        if (isWithParentLayout()) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        mActivity = getActivity();
        // Binding must follow inflation, because views are looked up inside rootView.
        ButterKnife.bind(this, rootView);
    }

    private void initCreate(@Nullable Bundle savedInstanceState) {
        // Registration comes before the init hooks, so subscribers are live when subclass setup
        // runs; any pending sticky EventBean is delivered at registration.
        if (isRegisterEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        }
        // initCommon runs first so subclasses such as the request fragments can prepare shared
        // views and the presenter before init and initData.
        initCommon();
        init(savedInstanceState);
        initData();
    }
    /*****************************  Frame mail method end****************************************************/
    /*****************************************************************************************************/

    /*****************************  OnEventBus  start******************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventBusCome(EventBean event) {
        // Delivered on the main thread; null events are dropped before reaching receiveEvent.
        if (event != null) receiveEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(EventBean event) {
        if (event != null) {
            receiveStickyEvent(event);
            // The sticky copy is removed after handling, so later registrations do not receive the
            // same event again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void receiveEvent(EventBean event) {
    }

    @Override
    public void receiveStickyEvent(EventBean event) {
    }
    /*****************************  OnEventBus  end******************************************************/

    @Override
    public boolean isWithParentLayout() {
        return false;
    }

    @Override
    public boolean isRegisterEventBus() {
        // The default false skips both EventBus registration in initCreate and the unregistration
        // in onDestroy.
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    public void initCommon() {
    }

    protected abstract void initData();


    /*****************************immersionbar start*********************************************/
    @Override
    public void initImmersionBar() {
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
    /*****************************immersionbar end*********************************************/


    /**************************dialog start*****************************/
    @Override
    public void showLoadingDialog(Object msgOrRes, boolean cancelable) {
        // Message choice: null gives the request text, a String is shown as-is, an Integer is
        // resolved as a string resource id, and any other type keeps this first default text.
        String msg = "玩命加载中...";
        if (msgOrRes == null) {
            msg = "请求中...";
        } else if (msgOrRes instanceof String) {
            msg = (String) msgOrRes;
        } else if (msgOrRes instanceof Integer) {
            msg = OtherUtil.getResString((Integer) msgOrRes);
        }
        // One dialog per fragment, created on first use against the host activity and reused
        // afterwards.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(mActivity);
        }
        progressDialog.setMsg(msg);
        progressDialog.setCancelDialog(cancelable);
        // Text and cancel flag are updated even while the dialog is visible; only the show call is
        // skipped then.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**************************dialog end*****************************/
}
