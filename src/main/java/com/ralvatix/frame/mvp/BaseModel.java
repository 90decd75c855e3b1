/*
 * Runs HTTP requests for a view and routes each outcome back to that view. A Builder collects the
 * view, the body and query parameters, the loading style, the load mode and the flags, and
 * create() hands that same Builder to a new model. Each request method asks
 * getResponseBodySubscriber for an observer, which is null when offline, and subscribes
 * HttpRequest's Observable through checkToSubscribe. The observer's callbacks show loading on
 * subscribe, parse the body and dispatch by code on next, and then show error, empty or content
 * views. isOnError and mIsEmpty are shared by every request made on one model.
 */
package com.ralvatix.frame.mvp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralvatix.frame.config.BaseConfig;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.mvp.bean.FileInfoBean;
import com.ralvatix.frame.request.APICode;
import com.ralvatix.frame.request.HttpRequest;
import com.ralvatix.frame.request.RxAPIManager;
import com.ralvatix.frame.util.LogUtil;
import com.ralvatix.util.JsonUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * mvp 接口实现<br>
 * 使用Builder模式，实例化BaseModel<br>
 * ------------使用方法-------------<br>
 * 1.实例化Builder类<br>
 * 2.设置Builder属性<br>
 * 3.实例化BaseModel<br>
 * 4.根据请求方式，使用相应的方法<br>
 */

public class BaseModel {


    /**
     * NONE shows no loading, DIALOG shows a dialog, and ROOT_VIEW or CHILD_VIEW show a loading
     * view in the root or child area. The DIALOG_ and NONE_ view styles swap the loading indicator
     * for a dialog or for nothing, but still use the root or child area for net error, empty and
     * content views. Dispatch compares the constants, not their int values.
     */
    public enum LoadStyle {
        NONE(1), DIALOG(2), ROOT_VIEW(3), DIALOG_ROOT_VIEW(4), NONE_ROOT_VIEW(5), CHILD_VIEW(6), DIALOG_CHILD_VIEW(7), NONE_CHILD_VIEW(8);

        private int mValue;

        LoadStyle(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * The mode is passed through to requestSuccess. LOAD_MODE also makes the error paths call
     * loadMoreFailView on a swipe view, while FIRST does not.
     */
    public enum LoadMode {
        FIRST(1), LOAD_MODE(2);

        private int mValue;

        LoadMode(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * ---------------属性配置------------<br>
     */
    private Builder mBuilder;
    /**
     * Set from the most recently parsed bean's isEmpty() and read by showView to choose between
     * the empty view and refreshView.
     */
    private boolean mIsEmpty;

    /**
     * Created once per model, so every request made on this instance goes through the same
     * HttpRequest.
     */
    private final HttpRequest mHttpRequest;
    /**
     * Cleared at the start of every request and every response, so one response's parse failure
     * does not stop another's completion. When set, whenOnComplete does nothing.
     */
    private boolean isOnError = false;

    /**
     * 只能通过Builder实例化<br>
     */
    private BaseModel(Builder builder) {
        // The Builder itself is kept, not a copy, so Builder setters called after create() still
        // change what later requests send and how they are shown.
        this.mBuilder = builder;
        mHttpRequest = new HttpRequest();
    }

    /**
     * post请求，请求体为json格式<br>
     *
     * @param url   地址
     * @param bClass 数据实体类型
     */
    public <B extends BaseBean> void postJson(String url, Class<B> bClass) {
        postJson(null, url, bClass);
    }

    /**
     * post请求，请求体为json格式<br>
     *
     * @param headerMap 请求头
     * @param url      地址
     * @param bClass    数据实体类型
     */
    public <B extends BaseBean> void postJson(Map<String, String> headerMap, final String url, final Class<B> bClass) {
        // A null observer means there is no network and the failure has already been reported, so
        // nothing is subscribed or logged.
        Observer<ResponseBody> observer = getResponseBodySubscriber(url, bClass);
        if (observer != null) {
            /**
             * 订阅
             */
            checkToSubscribe(mHttpRequest.postJson(headerMap, url, mBuilder.mParam), observer);

            //---打印请求参
            LogUtil.i("ralvatix_post" + "_" + mBuilder.mBaseRequestView.getClass(), url + "---" + JsonUtil.toJson(mBuilder.mParam));

        }
    }

    /**
     * get请求<br>
     *
     * @param url   地址
     * @param bClass 数据实体类型
     */
    public <B extends BaseBean> void get(String url, Class<B> bClass) {
        get(null, url, bClass);
    }

    /**
     * get请求<br>
     *
     * @param headerMap 请求头
     * @param url      地址
     * @param bClass    数据实体类型
     */
    public <B extends BaseBean> void get(Map<String, String> headerMap, final String url, final Class<B> bClass) {


        // Builds the query string from mGetParam in HashMap iteration order, so the order of pairs
        // in the URL is not fixed.
        StringBuffer sb = new StringBuffer();
        if (mBuilder.mGetParam != null && mBuilder.mGetParam.size() > 0) {
            for (String key : mBuilder.mGetParam.keySet()) {
                // The first pair gets "?" unless the url or the text built so far already holds
                // one, and every later pair gets "&". Url "user/list" with {page=1} gives
                // "user/list?page=1", while "user/list?type=2" gives "user/list?type=2&page=1".
                if (!sb.toString().contains("?") && !url.contains("?")) {
                    sb.append("?");
                    sb.append(key);
                    sb.append("=");
                    sb.append(mBuilder.mGetParam.get(key));
                } else {
                    sb.append("&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(mBuilder.mGetParam.get(key));
                }
            }
        }

        // The observer is built with the bare url, so the tag passed to callbacks has no query
        // string even though the request and the log use url plus sb.
        Observer<ResponseBody> observer = getResponseBodySubscriber(url, bClass);
        if (observer != null) {
            /**
             * 订阅
             */
            checkToSubscribe(mHttpRequest.get(headerMap, url + sb), observer);

            //---打印请求参
            LogUtil.i("ralvatix_get" + "_" + mBuilder.mBaseRequestView.getClass(), url + sb);
        }
    }

    /**
     * delete请求，请求体为json格式<br>
     *
     * @param url   地址
     * @param bClass 数据实体类型
     */
    public <B extends BaseBean> void delete(String url, Class<B> bClass) {
        delete(null, url, bClass);
    }

    /**
     * delete请求，请求体为json格式<br>
     *
     * @param headerMap 请求头
     * @param url      地址
     * @param bClass    数据实体类型
     */
    public <B extends BaseBean> void delete(Map<String, String> headerMap, final String url, final Class<B> bClass) {
        Observer<ResponseBody> observer = getResponseBodySubscriber(url, bClass);
        if (observer != null) {
            /**
             * 订阅
             */
            checkToSubscribe(mHttpRequest.delete(headerMap, url, mBuilder.mParam), observer);

            //---打印请求参
            LogUtil.i("ralvatix_delete" + "_" + mBuilder.mBaseRequestView.getClass(), url + "---" + JsonUtil.toJson(mBuilder.mParam));

        }
    }

    /**
     * patch请求，请求体为json格式<br>
     *
     * @param url   地址
     * @param bClass 数据实体类型
     */
    public <B extends BaseBean> void patch(String url, Class<B> bClass) {
        patch(null, url, bClass);
    }

    /**
     * patch请求，请求体为json格式<br>
     *
     * @param headerMap 请求头
     * @param url      地址
     * @param bClass    数据实体类型
     */
    public <B extends BaseBean> void patch(Map<String, String> headerMap, final String url, final Class<B> bClass) {
        Observer<ResponseBody> observer = getResponseBodySubscriber(url, bClass);
        if (observer != null) {
            /**
             * 订阅
             */
            checkToSubscribe(mHttpRequest.patch(headerMap, url, mBuilder.mParam), observer);

            //---打印请求参
            LogUtil.i("ralvatix_patch" + "_" + mBuilder.mBaseRequestView.getClass(), url + "---" + JsonUtil.toJson(mBuilder.mParam));

        }
    }

    /**
     * post请求，请求体为表单<br>
     *
     * @param url   地址
     * @param bClass 数据实体类型
     */
    public <B extends BaseBean> void postForm(String url, Class<B> bClass) {
        postForm(null, url, bClass);
    }

    /**
     * post请求，请求体为表单<br>
     *
     * @param headerMap 请求头
     * @param url      地址
     * @param bClass    数据实体类型
     */
    public <B extends BaseBean> void postForm(Map<String, String> headerMap, final String url, final Class<B> bClass) {
        Observer<ResponseBody> observer = getResponseBodySubscriber(url, bClass);
        if (observer != null) {
            /**
             * 参数为空时，放入一个空键值对
             */
            if (mBuilder.mParam == null) {
                // Ensures postForm receives a non-null, non-empty map by adding an empty key with
                // an empty value. This changes the Builder's own map, so the entry stays for later
                // requests from the same Builder.
                mBuilder.mParam = new HashMap<>();
                mBuilder.mParam.put("", "");
            } else if (mBuilder.mParam.size() == 0) {
                mBuilder.mParam.put("", "");
            }
            /**
             * 订阅
             */
            checkToSubscribe(mHttpRequest.postForm(headerMap, url, mBuilder.mParam), observer);

            //---打印请求参
            LogUtil.i("ralvatix_postForm" + "_" + mBuilder.mBaseRequestView.getClass(), url + "---" + JsonUtil.toJson(mBuilder.mParam));

        }
    }

    /**
     * post请求，文件上传<br>
     *
     * @param url   地址
     * @param bClass 数据实体类型
     */
    public <B extends BaseBean> void uploadFile(String url, Class<B> bClass) {
        uploadFile(null, url, bClass);
    }

    /**
     * post请求，文件上传<br>
     *
     * @param headerMap 请求头
     * @param url      地址
     * @param bClass    数据实体类型
     */
    public <B extends BaseBean> void uploadFile(Map<String, String> headerMap, final String url, final Class<B> bClass) {
        Observer<ResponseBody> observer = getResponseBodySubscriber(url, bClass);
        if (observer != null) {
            /**
             * 参数为空时，放入一个空键值对
             */
            if (mBuilder.mParam == null) {
                // Same placeholder rule as postForm; the map is passed alongside multiFileKey and
                // mFileInfoBeans.
                mBuilder.mParam = new HashMap<>();
                mBuilder.mParam.put("", "");
            } else if (mBuilder.mParam.size() == 0) {
                mBuilder.mParam.put("", "");
            }
            /**
             * 订阅
             */
            checkToSubscribe(mHttpRequest.uploadFile(headerMap, url, mBuilder.mParam, mBuilder.multiFileKey, mBuilder.mFileInfoBeans), observer);

            //---打印请求参
            LogUtil.i("ralvatix_upload" + "_" + mBuilder.mBaseRequestView.getClass(), url + "---" + JsonUtil.toJson(mBuilder.mParam) + "---" + mBuilder.multiFileKey + "---" + JsonUtil.toJson(mBuilder.mFileInfoBeans));

        }
    }


    /**
     * 订阅请求<br>
     */
    private void checkToSubscribe(Observable<ResponseBody> observable, Observer<ResponseBody> observer) {
        // When isRxlifecycle is on and the view is an RxFragmentActivity or RxFragment, the stream
        // is bound to the host's DESTROY event so it is disposed then. Any other view type, or the
        // flag off, subscribes without that binding.
        if (mBuilder.isRxlifecycle) {
            if (mBuilder.mBaseRequestView instanceof RxFragmentActivity) {
                //---rxlifecycle-用于请求，中断处理
                observable.compose(((RxFragmentActivity) mBuilder.mBaseRequestView).bindUntilEvent(ActivityEvent.DESTROY)).subscribe(observer);
            } else if (mBuilder.mBaseRequestView instanceof RxFragment) {
                //---rxlifecycle-用于请求，中断处理
                observable.compose(((RxFragment) mBuilder.mBaseRequestView).bindUntilEvent(FragmentEvent.DESTROY)).subscribe(observer);
            } else {
                observable.subscribe(observer);
            }
        } else {
            observable.subscribe(observer);
        }
    }


    /**
     * 检查网络，约束请求后参数处理<br>
     *
     * @return 返回null，表示没网络
     */
    private <B extends BaseBean> Observer<ResponseBody> getResponseBodySubscriber(final String tag, final Class<B> bClass) {
        // Cleared before the connectivity check so an error flag left by an earlier request on
        // this model cannot suppress this request's completion step.
        isOnError = false;
        // The device counts as offline only when both checks report no connection.
        if (!NetworkUtils.isConnected() && !NetworkUtils.isWifiConnected()) {
            if (mBuilder.isShowNetWorkError) {
                ToastUtils.showShort("网络开小差");
            }
            /**
             * 显示无网络页面
             */
            if (mBuilder.mLoadStyle == LoadStyle.ROOT_VIEW || mBuilder.mLoadStyle == LoadStyle.DIALOG_ROOT_VIEW || mBuilder.mLoadStyle == LoadStyle.NONE_ROOT_VIEW || mBuilder.mLoadStyle == LoadStyle.CHILD_VIEW || mBuilder.mLoadStyle == LoadStyle.DIALOG_CHILD_VIEW || mBuilder.mLoadStyle == LoadStyle.NONE_CHILD_VIEW) {
                // Every style except NONE and DIALOG shows the net error view, keyed by requestTag
                // when it is set and otherwise by the url passed in as tag.
                mBuilder.mBaseRequestView.showNetErrorView(mBuilder.requestTag != null ? mBuilder.requestTag : tag);
            }
            /**
             * 重置刷新状态
             */
            resetRefreshView(true);
        } else {

            // Each callback delegates to a method of this model, so all requests on the instance
            // share mBuilder, isOnError and mIsEmpty.
            return new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    whenOnSubscribe(d);
                }

                @Override
                public void onNext(ResponseBody response) {
                    whenOnNext(response, tag, bClass);
                }

                @Override
                public void onError(Throwable e) {
                    whenOnError(e, tag);
                }

                // Left empty because whenOnNext calls whenOnComplete itself once the response has
                // been handled.
                @Override
                public void onComplete() {

                }
            };
        }
        return null;
    }


    /**
     * 正常回调，处理回调event<br>
     *
     * @param response 返回数据
     * @param tag      返回tag
     */
    private <B extends BaseBean> void whenOnNext(ResponseBody response, String tag, Class<B> bClass) {
        isOnError = false;
        try {
            // Reads the whole body as text; an exception here lands in the catch below.
            String json = response.string();
            // If parsing throws or yields null, the isEmpty call that follows fails and the catch
            // handles it.
            B bean = JsonUtil.fromJson(json, bClass);

            /**
             * 判断是否为空页面
             */
            mIsEmpty = bean.isEmpty();

            /**
             * 处理数据
             */
            if (bean.getCode() == APICode.SUCCESS()) {
                // SUCCESS goes to requestSuccess with load mode and page count, TOKEN_ERROR goes
                // to needResertLogin, and any other code goes to requestFail. Each receives
                // requestTag when it is set, otherwise the url.
                mBuilder.mBaseRequestView.requestSuccess(bean, mBuilder.mLoadMode, mBuilder.requestTag == null ? tag : mBuilder.requestTag, mBuilder.pageCount);
            } else if (bean.getCode() == APICode.TOKEN_ERROR()) {
                mBuilder.mBaseRequestView.needResertLogin(bean.getCode(), mBuilder.requestTag == null ? tag : mBuilder.requestTag);
            } else {
                mBuilder.mBaseRequestView.requestFail(bean, mBuilder.requestTag == null ? tag : mBuilder.requestTag);
            }
            /**
             * 执行完毕
             */
            whenOnComplete();
        } catch (Exception e) {
            // Any exception from reading, parsing, a view callback or whenOnComplete is wrapped in
            // a new Exception carrying the original message and sent through whenOnError. The view
            // then sees it the same way as a network failure.
            isOnError = true;
            whenOnError(new Exception("数据解析异常：" + e.getMessage()), tag);
        }
    }

    /**
     * 开始请求，处理等待事件<br>
     */
    private void whenOnSubscribe(Disposable d) {
        // The three NONE styles show no loading indicator. Because the disposable registration is
        // nested in this branch, they also skip that registration.
        if (!(mBuilder.mLoadStyle == LoadStyle.NONE || mBuilder.mLoadStyle == LoadStyle.NONE_ROOT_VIEW || mBuilder.mLoadStyle == LoadStyle.NONE_CHILD_VIEW)) {
            if (mBuilder.mLoadStyle == LoadStyle.ROOT_VIEW) {
                mBuilder.mBaseRequestView.showLoadingView(true);
            } else if (mBuilder.mLoadStyle == LoadStyle.CHILD_VIEW) {
                mBuilder.mBaseRequestView.showLoadingView(false);
            } else {
                // DIALOG, DIALOG_ROOT_VIEW and DIALOG_CHILD_VIEW reach this branch and show the
                // dialog with mMsgType and isDialogCancelable.
                mBuilder.mBaseRequestView.showLoadingDialog(mBuilder.mMsgType, mBuilder.isDialogCancelable);
            }

            /**
             * 放到RXAPIManager管理中
             */
            if (mBuilder.isNeedLogin) {
                // When isNeedLogin is set, the Disposable is registered with RxAPIManager under
                // the view if it is an Activity, or under a Fragment's host activity. A Fragment
                // with no activity is skipped.
                if (mBuilder.mBaseRequestView instanceof Activity) {
                    RxAPIManager.getManager().add(mBuilder.mBaseRequestView, d);
                } else if (mBuilder.mBaseRequestView instanceof Fragment) {
                    if (((Fragment) mBuilder.mBaseRequestView).getActivity() != null) {
                        RxAPIManager.getManager().add(((Fragment) mBuilder.mBaseRequestView).getActivity(), d);
                    }
                }
            }
        }
    }

    /**
     * 回调错误，处理错误信息event<br>
     */
    private void whenOnError(Throwable e, String tag) {
        // requestError is called for every style before the style-specific handling.
        mBuilder.mBaseRequestView.requestError(e, mBuilder.requestTag == null ? tag : mBuilder.requestTag);
        // DIALOG only dismisses the dialog and the view styles only show the net error view. The
        // DIALOG_ view styles do both, and NONE matches no case and does nothing here.
        switch (mBuilder.mLoadStyle) {
            case DIALOG:
                mBuilder.mBaseRequestView.dismissLoadingDialog();
                break;
            case ROOT_VIEW:
            case CHILD_VIEW:
            case NONE_ROOT_VIEW:
            case NONE_CHILD_VIEW:
                mBuilder.mBaseRequestView.showNetErrorView(mBuilder.requestTag != null ? mBuilder.requestTag : tag);
                break;
            case DIALOG_CHILD_VIEW:
            case DIALOG_ROOT_VIEW:
                mBuilder.mBaseRequestView.dismissLoadingDialog();
                mBuilder.mBaseRequestView.showNetErrorView(mBuilder.requestTag != null ? mBuilder.requestTag : tag);
                break;

        }
        // Passing true resets a swipe view and, in LOAD_MODE, also shows the load-more failure.
        resetRefreshView(true);
    }

    /**
     * 请求完毕，隐藏等待提示框，重置刷新状态<br>
     */
    private void whenOnComplete() {
        if (isOnError) {//错误不需要执行这个
            return;
        }
        // Mirrors whenOnSubscribe: any dialog shown there is dismissed, and ROOT and CHILD styles
        // call showView with isRoot true or false. NONE only gets the refresh reset below.
        switch (mBuilder.mLoadStyle) {
            case DIALOG:
                mBuilder.mBaseRequestView.dismissLoadingDialog();
                break;
            case ROOT_VIEW:
            case NONE_ROOT_VIEW:
                showView(true);
                break;
            case CHILD_VIEW:
            case NONE_CHILD_VIEW:
                showView(false);
                break;
            case DIALOG_ROOT_VIEW:
                mBuilder.mBaseRequestView.dismissLoadingDialog();
                showView(true);
                break;
            case DIALOG_CHILD_VIEW:
                mBuilder.mBaseRequestView.dismissLoadingDialog();
                showView(false);
                break;
        }
        /**
         * 重置刷新状态
         */
        resetRefreshView(false);
    }

    /**
     * 重置刷新状态<br>
     *
     * @param isError 错误
     */
    private void resetRefreshView(boolean isError) {
        /**
         * 重置刷新状态
         */
        if (mBuilder.mBaseRequestView instanceof BaseSwipeView) {
            ((BaseSwipeView) mBuilder.mBaseRequestView).resetRefreshView();
            // A swipe view is reset in every case; loadMoreFailView is added only on an error
            // while in LOAD_MODE.
            if (isError) {
                if (mBuilder.mLoadMode == LoadMode.LOAD_MODE) {
                    ((BaseSwipeView) mBuilder.mBaseRequestView).loadMoreFailView();
                }
            }
        }
    }

    /**
     * 展示view，正常的view和空的view<br>
     *
     * @param isRoot 是父view还是子view
     */
    private void showView(boolean isRoot) {
        // mIsEmpty was set from the bean handled in whenOnNext just before this call.
        if (mIsEmpty) {
            mBuilder.mBaseRequestView.showEmptyView(isRoot);
        } else {
            mBuilder.mBaseRequestView.refreshView();
        }
    }

    /**
     * Model实例化工厂类<br>
     * 需要外界初始化<br>
     * 可直接使用建造者模式，进行配置<br>
     * 对{@link BaseModel} 实例化，做出说明<br>
     * 参数示例如下：<br>
     * Builder(BaseRequestView)
     * setLoadStyle(LoadStyle)
     * setLoadMode(LoadMode)
     * putParam(String, Object)
     * putAllParam(Map)
     * setMultiFileKey(String)
     * setFileInfoBeans(List)
     */
    public static class Builder {

        /**
         * ---------------必需配置------------<br>
         */
        private BaseRequestView mBaseRequestView;

        /**
         * ---------------选择配置------------<br>
         */
        private LoadStyle mLoadStyle = LoadStyle.NONE;
        //--加载模式，默认
        private LoadMode mLoadMode = LoadMode.FIRST;
        //---请求参数
        private Map<String, Object> mParam;
        //---get请求参数
        private Map<String, Object> mGetParam;
        //要上传的多文件名
        private String multiFileKey;
        //要上传的多文件集合
        private List<FileInfoBean> mFileInfoBeans;
        //---对话框的文本提示语类型，String || Integer
        private Object mMsgType = null;

        /**
         * ---------------扩展配置------------<br>
         */
        //---请求标识，接口回调中返回，这样可以进行多个模块，不同接口的区分
        private Object requestTag = null;
        //---绑定生命周期
        private boolean isRxlifecycle = true;
        //---单页显示数
        private int pageCount = BaseConfig.ViewPage.PAGE_COUNT;
        //---对话框是否可取消
        private boolean isDialogCancelable = true;
        //---是否显示无网提示
        private boolean isShowNetWorkError = true;
        //---是否需要登录
        private boolean isNeedLogin = true;

        /**
         * 只允许通过此方法进行构造<br>
         */
        public Builder(@NonNull BaseRequestView baseRequestView) {
            // The view receives every callback and must not be null. The defaults are NONE style,
            // FIRST mode and a page count of 15, with lifecycle binding, a cancelable dialog, the
            // no-network toast and login registration all switched on.
            mBaseRequestView = baseRequestView;
        }

        /**
         * 数据加载类型<br>
         */
        public Builder setLoadStyle(@NonNull LoadStyle loadStyle) {
            this.mLoadStyle = loadStyle;
            return this;
        }

        /**
         * 加载模式<br>
         */
        public Builder setLoadMode(@NonNull LoadMode loadMode) {
            this.mLoadMode = loadMode;
            return this;
        }

        /**
         * 链式调用，逐次添加参数<br>
         */
        public Builder putParam(@NonNull String key, Object value) {
            // Parameter maps are created lazily, so mParam stays null until a put method runs.
            // postForm and uploadFile fill in the null case, while postJson, delete and patch pass
            // mParam as it is.
            if (mParam == null) {
                mParam = new HashMap<>();
            }
            mParam.put(key, value);
            return this;
        }


        /**
         * 链式调用，批量添加参数<br>
         */
        public Builder putAllParam(@NonNull Map<String, Object> params) {
            if (mParam == null) {
                mParam = new HashMap<>();
            }
            mParam.putAll(params);
            return this;
        }

        /**
         * 链式调用，将对象转换后批量添加参数<br>
         */
        public Builder putBean(Object object) {
            if (mParam == null) {
                mParam = new HashMap<>();
            }
            // Merges the object's fields as converted by JsonUtil.toMap. Keys already present are
            // overwritten, and later putParam calls with the same key overwrite these values.
            mParam.putAll(JsonUtil.toMap(object));
            return this;
        }

        /**
         * 链式调用，逐次添加get请求参数<br>
         */
        public Builder putGetParam(@NonNull String key, Object value) {
            if (mGetParam == null) {
                mGetParam = new HashMap<>();
            }
            mGetParam.put(key, value);
            return this;
        }

        /**
         * 要上传的文件集合<br>
         */
        public Builder setFileInfoBeans(List<FileInfoBean> fileInfoBeans) {
            this.mFileInfoBeans = fileInfoBeans;
            return this;
        }

        /**
         * FIle key<br>
         */
        public Builder setMultiFileKey(String key) {
            this.multiFileKey = key;
            return this;
        }

        /**
         * setMsgType(Object): 对话框提示语<br>
         * 设置消息类型，一般选填，设置了，提示才会显示<br>
         * 设置值，可以是String，可以是int<br>
         * 复写方法时，让用户知道提示信息的类型。在方法参数中注释出来。<br>
         *
         * @param msgType 提示语类型
         */
        public Builder setMsgType(Object msgType) {
            this.mMsgType = msgType;
            return this;
        }

        /**
         * 设置HTTP请求标识<br>
         * 同一接口，同一界面使用不同数据接口，使用同一个XView接口，来区分回调结果<br>
         *
         * @param requestTag 默认null<br>
         */
        public Builder setRequestTag(Object requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        /**
         * 设置 绑定Rxlifecycle<br>
         */
        public Builder setRxLifecycle(boolean rxlifecycle) {
            this.isRxlifecycle = rxlifecycle;
            return this;
        }

        /**
         * 设置每页显示的数，用于分页以及空页面提示区分<br>
         */
        public Builder setPageCount(int pageCount) {
            this.pageCount = pageCount;
            return this;
        }

        /**
         * 设置对话框是否可取消<br>
         */
        public Builder setDialogCancelable(boolean isDialogCancelable) {
            this.isDialogCancelable = isDialogCancelable;
            return this;
        }

        /**
         * 设置是否提示无网络<br>
         */
        public Builder setIsShowNetWorkError(boolean isShowNetWorkError) {
            this.isShowNetWorkError = isShowNetWorkError;
            return this;
        }

        /**
         * 设置是否需要登录<br>
         */
        public Builder setIsNeedLogin(boolean isNeedLogin) {
            this.isNeedLogin = isNeedLogin;
            return this;
        }

        /**
         * 最终调用，实例化使用<br>
         */
        public BaseModel create() {
            // The model holds this Builder by reference, so several create() calls on one Builder
            // share its parameter maps and settings.
            return new BaseModel(this);
        }
    }
}
