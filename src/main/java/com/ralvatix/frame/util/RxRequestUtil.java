/*
 * Sends form POST requests through HttpRequest and parses each JSON reply into a BaseBean subtype
 * for an IRxRequest callback. An instance holds weak references to the Activity and, when created
 * from a fragment, the RxFragment. postForm uses them to end the request on the owner's DESTROY
 * event. The observer from getResponseBodySubscriber uses the Activity to register the Disposable
 * with RxAPIManager and to report token errors. The callback gets onStart on subscribe, then
 * onSuccess or onFail for each reply or error.
 */
package com.ralvatix.frame.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.ralvatix.frame.FrameOptions;
import com.ralvatix.frame.impl.IRxRequest;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.request.APICode;
import com.ralvatix.frame.request.HttpRequest;
import com.ralvatix.frame.request.RxAPIManager;
import com.ralvatix.util.JsonUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class RxRequestUtil {
    /**
     * The M activity ref.
     */
    private final WeakReference<RxFragmentActivity> mActivity;
    /**
     * Weak references keep pending requests from holding a destroyed screen in memory, so either
     * reference may read null later.
     */
    private final WeakReference<RxFragment> mFragment;

    private RxRequestUtil(RxFragmentActivity activity) {
        this(activity, null);
    }

    private RxRequestUtil(RxFragment fragment) {
        // The activity is read from the fragment at creation time, so a fragment that is not yet
        // attached gives a null activity.
        this((RxFragmentActivity) fragment.getActivity(), fragment);
    }

    private RxRequestUtil(RxFragmentActivity activity, RxFragment fragment) {
        this.mActivity = new WeakReference<>(activity);
        this.mFragment = new WeakReference<>(fragment);
    }

    /**
     * Create obj.
     *
     * @param activity RxFragmentActivity
     * @return the obj
     */
    public static RxRequestUtil create(RxFragmentActivity activity) {
        return new RxRequestUtil(activity);
    }

    public static RxRequestUtil create(RxFragment fragment) {
        return new RxRequestUtil(fragment);
    }


    /**
     * Http with form method.
     *
     * @param url            the url
     * @param params         Map<String, Object>
     * @param clazz          Class<B>
     * @param iRxRequest IRxRequest<B>
     */
    public <B extends BaseBean> void postForm(
            final String url,
            Map<String, Object> params,
            final Class<B> clazz, final IRxRequest iRxRequest) {
        Observer responseBodySubscriber = getResponseBodySubscriber(url, clazz, iRxRequest);
        if (responseBodySubscriber == null) {
            return;
        }
        // A missing or empty map gets one entry with an empty key and value, so the form always
        // carries at least one field. An empty map passed in is modified in place.
        if (params == null) {
            params = new HashMap<>();
            params.put("", "");
        } else if (params.size() == 0) {
            params.put("", "");
        }

        Observable<ResponseBody> observable = new HttpRequest().postForm(url, params);

        // With an activity only, the request is tied to the activity's DESTROY. With both, it is
        // tied to the fragment's DESTROY. Any other case, including a fragment whose activity is
        // null or already collected, subscribes with no lifecycle binding.
        if (getActivity() != null && getFragment() == null) {
            observable.compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(responseBodySubscriber);
        } else if (getActivity() != null && getFragment() != null) {
            observable.compose(getFragment().bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(responseBodySubscriber);
        } else {
            observable.subscribe(responseBodySubscriber);
        }
    }

    public <B extends BaseBean> Observer<ResponseBody>
    getResponseBodySubscriber(final String url,
                              final Class<B> clazz,
                              final IRxRequest iRxRequest) {

        return new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                if (getActivity() != null) {
                    // The Disposable is registered with RxAPIManager, keyed by the activity, only
                    // while the activity is still reachable.
                    RxAPIManager.getManager().add(getActivity(), d);
                }

                iRxRequest.onStart();

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                try {
                    // A failure here, whether reading the body, parsing or a null bean, goes to
                    // the catch and is reported with the boolean true. Error codes returned by the
                    // server report false.
                    B bean = JsonUtil.fromJson(responseBody.string(), clazz);
                    if (bean.getCode() == APICode.SUCCESS()) {
                        /*网络请求成功状态*/
                        iRxRequest.onSuccess(bean);
                    } else if (bean.getCode() == APICode.TOKEN_ERROR()) {
                        /*Token失效状态*/
                        if (FrameOptions.getInstance().iTokenError != null && getActivity() != null) {
                            // The global token handler runs only if it is registered and the
                            // activity is still reachable. onFail is called afterwards either way.
                            FrameOptions.getInstance().iTokenError.onCallBack(getActivity(), bean.getCode(), url);
                        }
                        iRxRequest.onFail(bean, false, new Exception("Token失效，错误码：" + bean.getCode()));
                    } else {
                        /*普通错误状态*/
                        iRxRequest.onFail(bean, false, new Exception("请求失败，错误码：" + bean.getCode()));
                    }
                } catch (Exception e) {
                    iRxRequest.onFail(new BaseBean(), true, new Exception("数据解析异常：" + e.getMessage()));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                /*网络请求连接异常状态以上*/
                iRxRequest.onFail(new BaseBean(), true, e);
            }

            // Completion gives no callback, so a request cut off by the lifecycle binding ends
            // without onSuccess or onFail.
            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * Get activity.
     *
     * @return the rx fragment activity
     */
    @Nullable
    RxFragmentActivity getActivity() {
        return mActivity.get();
    }

    @Nullable
    RxFragment getFragment() {
        return mFragment != null ? mFragment.get() : null;
    }
}
