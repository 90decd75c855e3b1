/*
 * Downloads a file from a URL into a directory and asks for storage read and write permissions
 * first when a host screen is supplied. Callers build an instance with one of the create factories
 * and then call start. start reaches permissionOk either directly or from a permission callback,
 * permissionOk prepares the directory, and download subscribes an observer that writes the
 * response body to disk. The host activity and fragment are held weakly, and each step reads them
 * again to choose its permission and lifecycle path.
 */
package com.ralvatix.frame.util.download;

import android.Manifest;
import android.app.Dialog;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralvatix.frame.impl.ITipsDialog;
import com.ralvatix.frame.request.HttpRequest;
import com.ralvatix.frame.util.LogUtil;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.util.PermissionRequester;
import com.ralvatix.util.PermissionSettings;
import com.ralvatix.util.impl.PermissionCallback;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.ResponseBody;

public class DownloadFileUtil {

    private static final String TAG = "DownloadFileUtil";

    /**
     * Held weakly so that a pending download does not keep a destroyed screen in memory. get()
     * returns null once the screen has been collected.
     */
    private final WeakReference<RxFragmentActivity> mActivity;
    private final WeakReference<RxFragment> mFragment;

    /**
     * With no host, start skips the permission request and download subscribes without any
     * lifecycle binding.
     */
    private DownloadFileUtil() {
        this(null, null);
    }

    private DownloadFileUtil(RxFragmentActivity activity) {
        this(activity, null);
    }

    /**
     * The fragment must be non-null and hosted by an RxFragmentActivity, otherwise the call or the
     * cast throws. If the fragment is not attached yet, the stored activity is null.
     */
    private DownloadFileUtil(RxFragment fragment) {
        this((RxFragmentActivity) fragment.getActivity(), fragment);
    }

    private DownloadFileUtil(RxFragmentActivity activity, RxFragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static DownloadFileUtil create(RxFragmentActivity activity) {
        return new DownloadFileUtil(activity);
    }

    public static DownloadFileUtil create(RxFragment fragment) {
        return new DownloadFileUtil(fragment);
    }

    public static DownloadFileUtil create() {
        return new DownloadFileUtil();
    }

    /**
     * The path depends on which references are still reachable when this is called: neither, the
     * activity only, or both. If only the fragment is reachable, no branch matches and nothing is
     * downloaded.
     */
    public void start(final String fileUrl, final String saveFilePath, final String saveFileName) {
        if ((getActivity() == null) && (getFragment() == null)) {
            permissionOk(fileUrl, saveFilePath, saveFileName);
            return;
        }

        if ((getActivity() != null) && (getFragment() == null)) {
            // The download continues only from permissionSuccess, so it runs after both storage
            // permissions are granted.
            PermissionRequester.requestPermissions(getActivity(), new PermissionCallback() {
                @Override
                public void permissionSuccess() {
                    permissionOk(fileUrl, saveFilePath, saveFileName);
                }

                @Override
                public void permissionRefuse(boolean neverAsk) {
                    // A plain refusal only shows a short toast. When the user has chosen not to be
                    // asked again, a dialog offers to open the app settings page instead.
                    if (!neverAsk) {
                        ToastUtils.showShort("您拒绝了权限申请");
                    } else {
                        OtherUtil.showTipsDialog(getActivity(), "去授权", "取消", "为了给您提供更好的服务，请设置相应权限哦！如若需要，请单击【确定】按钮前往设置中心进行权限授权。", new ITipsDialog() {
                            @Override
                            public void onSure(Dialog dialog) {
                                dialog.dismiss();
                                PermissionSettings.openAppSettings(getActivity(), true);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }

                }
            }
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }

        if ((getActivity() != null) && (getFragment() != null)) {
            // This follows the same flow as the activity branch, but the request goes through the
            // fragment. The refusal dialog and the settings page still use the activity.
            PermissionRequester.requestPermissions(getFragment(), new PermissionCallback() {
                @Override
                public void permissionSuccess() {
                    permissionOk(fileUrl, saveFilePath, saveFileName);
                }

                @Override
                public void permissionRefuse(boolean neverAsk) {
                    if (!neverAsk) {
                        ToastUtils.showShort("您拒绝了权限申请");
                    } else {
                        OtherUtil.showTipsDialog(getActivity(), "去授权", "取消", "为了给您提供更好的服务，请设置相应权限哦！如若需要，请单击【确定】按钮前往设置中心进行权限授权。", new ITipsDialog() {
                            @Override
                            public void onSure(Dialog dialog) {
                                dialog.dismiss();
                                PermissionSettings.openAppSettings(getActivity(), true);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }

    }

    private void permissionOk(final String fileUrl, final String saveFilePath, final String saveFileName) {
        // mkdir creates only the last directory of saveFilePath, so its parent must already exist.
        // Its result is not checked, and a failure there shows up later as a failed write in
        // onNext.
        File file = new File(saveFilePath);
        if (!file.exists()) {
            file.mkdir();
        }
        download(fileUrl, saveFilePath, saveFileName);
    }

    private void download(String fileUrl, String saveFilePath, String saveFileName) {
        // The references are read again here because the permission callbacks can run later.
        // Binding to DESTROY disposes the request when the host is destroyed, while with no host
        // the subscription runs until it finishes.
        Observable<ResponseBody> observable = new HttpRequest().downloadFile(fileUrl);
        if ((getActivity() != null) && (getFragment() == null)) {
            observable.compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY)).subscribe(getObserver(fileUrl, saveFilePath, saveFileName));
        } else if ((getActivity() != null) && (getFragment() != null)) {
            observable.compose(getFragment().bindUntilEvent(FragmentEvent.DESTROY)).subscribe(getObserver(fileUrl, saveFilePath, saveFileName));
        } else {
            observable.subscribe(getObserver(fileUrl, saveFilePath, saveFileName));
        }
    }

    private Observer<ResponseBody> getObserver(String fileUrl, String saveFilePath, String saveFileName) {

        return new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                try {
                    // Reports the failure to ProgressManager keyed by fileUrl, and the message is
                    // then logged.
                    ProgressManager.getInstance().notifyOnErorr(fileUrl, (Exception) e);
                } catch (Exception ex) {
                    ProgressManager.getInstance().notifyOnErorr(fileUrl, (Exception) e);
                }
                LogUtil.i(TAG, "onError：" + e.getMessage());
            }

            @Override
            public void onComplete() {
                LogUtil.i(TAG, "onComplete");
            }

            @Override
            public void onSubscribe(Disposable d) {
                LogUtil.i(TAG, "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Writes the whole body stream to saveFileName inside saveFilePath in one call. A
                // false result is turned into an error notification keyed by fileUrl.
                if (FileIOUtils.writeFileFromIS(new File(saveFilePath, saveFileName), responseBody.byteStream())) {
                    LogUtil.i(TAG, "onNext：下载中");

                } else {
                    try {
                        ProgressManager.getInstance().notifyOnErorr(fileUrl, new Exception("writeFileFromIS fail"));
                    } catch (Exception ex) {
                        ProgressManager.getInstance().notifyOnErorr(fileUrl, ex);
                    }
                    LogUtil.i(TAG, "onNext：下载失败");

                }
            }
        };
    }

    /**
     * Returns null when the instance was built with create() or after the activity has been
     * garbage collected.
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
