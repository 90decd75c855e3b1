/*
 * Base fragment for pages driven by network requests, adding presenter creation, default failure
 * handling and switchable loading, empty and network-error overlays. initCommon looks up two
 * optional anchor views by id in rootView and builds a VaryViewHelperController for each one
 * present, then obtains the presenter from setPresenter(). The show methods swap anchor content
 * through these controllers and refreshView restores it; each call does nothing for an anchor the
 * layout lacks. Subclasses supply setPresenter and reRequest and may override the resource
 * getters.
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

public abstract class FrameRequestFragment<P extends BasePresenter, B extends BaseBean> extends FrameFragment implements BaseRequestView<B> {
    /**
     * Controllers for the frame_root_view and frame_child_view anchors; each stays null when its
     * id is absent from the layout.
     */
    private VaryViewHelperController mVVHControllerRoot = null;
    private VaryViewHelperController mVVHControllerChild = null;
    /**
     * Set at the end of initCommon, so it is null until onActivityCreated has run the common
     * setup.
     */
    protected P mPresenter;

    /*********************************************************************************/
    /*************************  Frame mach method**********************************************/

    @Override
    public void initCommon() {
        //初始化view
        View frameRootView = rootView.findViewById(R.id.frame_root_view);
        if (frameRootView != null) {
            // The empty, network-error and loading layout ids are read from the getters once, when
            // the controller is constructed.
            mVVHControllerRoot = new VaryViewHelperController(frameRootView, getEmptyView(), getNetErrorView(), getLoadingView());
        }

        View frameChildView = rootView.findViewById(R.id.frame_child_view);
        if (frameChildView != null) {
            mVVHControllerChild = new VaryViewHelperController(frameChildView, getEmptyView(), getNetErrorView(), getLoadingView());
        }
        // The presenter comes from the subclass hook, and init and initData, which the base calls
        // next, can already use it.
        mPresenter = setPresenter();
    }

    @Override
    public void requestFail(B bean, Object tag) {
        // bean must be non-null; its message is shown as a short toast and logged with the tag.
        ToastUtils.showShort(bean.getMsg());
        LogUtil.i("ralvatix_requestFail", tag + ":" + bean.getMsg());
    }

    @Override
    public void requestError(Throwable exception, Object tag) {
        LogUtil.i("ralvatix_requestError", tag + ":" + exception.getMessage());
    }

    @Override
    public void needResertLogin(int code, Object tag) {
        LogUtil.i("ralvatix_needResertLogin", tag + ":" + code);
        // Re-login handling is delegated to a globally configured callback; when none is set, the
        // code is only logged.
        if (FrameOptions.getInstance().iTokenError != null) {
            FrameOptions.getInstance().iTokenError.onCallBack(mActivity, code, tag);
        }
    }
    /*********************************************************************************/
    /*************************  Frame mach method end **********************************************/

    protected abstract P setPresenter();

    @Override
    public void refreshView() {
        // Returns both anchors to their normal content, skipping whichever controller is null.
        if (mVVHControllerRoot != null) {
            mVVHControllerRoot.restore();
        }
        if (mVVHControllerChild != null) {
            mVVHControllerChild.restore();
        }
    }

    @Override
    public void showNetErrorView(Object tag) {
        // Unlike loading and empty, the network-error overlay is applied to both anchors, and the
        // tag argument is not used.
        if (mVVHControllerRoot != null) {
            setNetErrorView(mVVHControllerRoot);
        }
        if (mVVHControllerChild != null) {
            setNetErrorView(mVVHControllerChild);
        }
    }

    @Override
    public void showLoadingView(boolean isRoot) {
        // isRoot selects one anchor: true targets frame_root_view, false targets frame_child_view.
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
    /*************************************请求类**************************************/

    private void setNetErrorView(VaryViewHelperController varyViewHelperController) {

        // Message and colour getters return resource ids, which are converted to text and a colour
        // value before being passed to the controller.
        varyViewHelperController.showNetworkError(OtherUtil.getResString(getNetErrorViewMsg()), OtherUtil.getResInt(getNetErrorViewMsgColor()), new View.OnClickListener() {

            // load_tv retries through the subclass hook, back_tv closes the host activity, and
            // clicks on any other id are ignored.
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
     * Default resource ids for the overlays; override any of them to change the text, colour or
     * layout for a page.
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
