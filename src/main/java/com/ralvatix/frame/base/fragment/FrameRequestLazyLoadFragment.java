/*
 * Lazy-loading variant of the request fragment, with the same overlay controllers, presenter setup
 * and failure handling as FrameRequestFragment, but built on FrameLazyLoadFragment. initCommon
 * reads rootView, so it must run after the view is inflated. It creates a VaryViewHelperController
 * for each of the two anchor ids it finds, then takes the presenter from setPresenter(). Loading
 * and empty overlays go to one anchor chosen by isRoot, the network-error overlay to both, and
 * refreshView restores both.
 */
package com.ralvatix.frame.base.fragment;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ralvatix.frame.FrameOptions;
import com.ralvatix.frame.R;
import com.ralvatix.frame.mvp.BasePresenter;
import com.ralvatix.frame.mvp.BaseRequestView;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.mvp.view.VaryViewHelperController;
import com.ralvatix.frame.util.LogUtil;
import com.ralvatix.frame.util.OtherUtil;

/**
 * 基类
 */

public abstract class FrameRequestLazyLoadFragment<P extends BasePresenter, B extends BaseBean> extends FrameLazyLoadFragment implements BaseRequestView<B> {
    /**
     * Null when the layout has no view with the matching anchor id; every overlay method checks
     * before use.
     */
    private VaryViewHelperController mVVHControllerRoot = null;
    private VaryViewHelperController mVVHControllerChild = null;
    /**
     * Assigned by initCommon from setPresenter(); null before that.
     */
    protected P mPresenter;
    /*********************************************************************************/
    /*************************  Frame mach method**********************************************/

    @Override
    public void initCommon() {
        //初始化view
        View frameRootView = rootView.findViewById(R.id.frame_root_view);
        if (frameRootView != null) {
            // Empty, error and loading layout ids are taken from the overridable getters at
            // construction time.
            mVVHControllerRoot = new VaryViewHelperController(frameRootView, getEmptyView(), getNetErrorView(), getLoadingView());
        }

        View frameChildView = rootView.findViewById(R.id.frame_child_view);
        if (frameChildView != null) {
            mVVHControllerChild = new VaryViewHelperController(frameChildView, getEmptyView(), getNetErrorView(), getLoadingView());
        }
        // Obtained after both controllers exist, from the subclass hook.
        mPresenter = setPresenter();
    }

    @Override
    public void requestFail(B bean, Object tag) {
        // bean must be non-null; its message is toasted and logged with the tag.
        ToastUtils.showShort(bean.getMsg());
        LogUtil.i("ralvatix_requestFail", tag + ":" + bean.getMsg());
    }

    @Override
    public void requestError(Throwable exception, Object tag) {
        // Errors are only logged, with no toast; the tag prefixes the exception message.
        LogUtil.i("ralvatix_requestError", tag + ":" + exception.getMessage());
    }

    @Override
    public void needResertLogin(int code, Object tag) {
        LogUtil.i("ralvatix_needResertLogin", tag + ":" + code);
        // Without a token-error callback in FrameOptions, a re-login request is logged and
        // otherwise ignored.
        if (FrameOptions.getInstance().iTokenError != null) {
            FrameOptions.getInstance().iTokenError.onCallBack(mActivity, code, tag);
        }
    }

    @Override
    public void refreshView() {
        if (mVVHControllerRoot != null) {
            // restore() returns each existing anchor to its original content.
            mVVHControllerRoot.restore();
        }
        if (mVVHControllerChild != null) {
            mVVHControllerChild.restore();
        }
    }

    @Override
    public void showNetErrorView(Object tag) {
        // The tag is unused; both anchors switch to the network-error overlay.
        if (mVVHControllerRoot != null) {
            setNetErrorView(mVVHControllerRoot);
        }
        if (mVVHControllerChild != null) {
            setNetErrorView(mVVHControllerChild);
        }
    }

    @Override
    public void showLoadingView(boolean isRoot) {
        // Only one anchor changes per call; if the chosen anchor is absent, nothing happens even
        // when the other exists.
        if (isRoot) {
            if (mVVHControllerRoot != null) {
                setLoadingView(mVVHControllerRoot);
            }
        } else {
            if (mVVHControllerChild != null) {
                setLoadingView(mVVHControllerChild);
            }
        }
    }

    @Override
    public void showEmptyView(boolean isRoot) {

        // As with loading, isRoot picks a single anchor, and an absent one is skipped without
        // effect.
        if (isRoot) {
            if (mVVHControllerRoot != null) {
                setEmptyView(mVVHControllerRoot);
            }
        } else {
            if (mVVHControllerChild != null) {
                setEmptyView(mVVHControllerChild);
            }
        }
    }

    /*********************************************************************************/
    /*************************  Frame mach method end **********************************************/

    protected abstract P setPresenter();

    /*********************************************************************************/
    /*************************************请求类**************************************/

    private void setNetErrorView(VaryViewHelperController varyViewHelperController) {

        // Message and colour ids are converted to text and a colour value before being passed to
        // the controller.
        varyViewHelperController.showNetworkError(OtherUtil.getResString(getNetErrorViewMsg()), OtherUtil.getResInt(getNetErrorViewMsgColor()), new View.OnClickListener() {

            // Retry on load_tv calls reRequest(), back_tv finishes the host activity, and other
            // ids do nothing.
            @Override
            public void onClick(View v) {
                // 点击重试
                if (v.getId() == R.id.load_tv) {
                    reRequest();
                } else if (v.getId() == R.id.back_tv) {
                    mActivity.finish();
                }
            }

        });
    }

    private void setEmptyView(VaryViewHelperController varyViewHelperController) {
        varyViewHelperController.showEmpty(OtherUtil.getResString(getEmptyViewMsg()), OtherUtil.getResInt(getEmptyViewMsgColor()));
    }

    private void setLoadingView(VaryViewHelperController varyViewHelperController) {
        varyViewHelperController.showLoading(OtherUtil.getResString(getLoadingViewMsg()), OtherUtil.getResInt(getLoadingViewMsgColor()));
    }

    protected abstract void reRequest();

    /**
     * Overlay defaults: the empty, network-error and loading pages each have a text, a colour and
     * a layout id, all overridable.
     */
    protected int getEmptyViewMsg() {
        return R.string.frame_view_empty;
    }

    protected int getEmptyViewMsgColor() {
        return R.color.color_999999;
    }

    protected int getEmptyView() {
        return R.layout.frame_view_page_empty;
    }

    protected int getNetErrorViewMsg() {
        return R.string.frame_view_neterror;
    }

    protected int getNetErrorViewMsgColor() {
        return R.color.color_999999;
    }

    protected int getNetErrorView() {
        return R.layout.frame_view_page_neterror1;
    }

    protected int getLoadingViewMsg() {
        return R.string.frame_view_loading;
    }

    protected int getLoadingViewMsgColor() {
        return R.color.color_999999;
    }

    protected int getLoadingView() {
        return R.layout.frame_view_page_loading;
    }
    /*********************************************************************************/
    /*************************************请求end类**************************************/
}
