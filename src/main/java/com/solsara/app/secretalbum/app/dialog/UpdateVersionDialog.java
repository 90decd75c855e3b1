/*
 * Checks the server for launch data, then uses the reply twice: it caches a launch image in the
 * background and, when the server reports a newer version, fills in the download details and shows
 * this dialog. `checkUpdate` posts the request, and the results come back through the
 * `BaseRequestView` callbacks. `requestSuccess` calls `preloadLaunchImage` and then
 * `applyVersionInfo`. A confirm click asks for storage permission and then runs `startDownload`.
 * That method installs an already-downloaded APK whose version code matches, or otherwise hands
 * the URL, folder, file name and force flag to `DownloadApkDialog`. The download fields are set
 * only in `applyVersionInfo`, so the confirm buttons rely on a successful check having shown the
 * dialog first.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.bean.LaunchBean;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.solsara.app.secretalbum.util.ToastUtil;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;
import com.ralvatix.frame.base.dialog.FrameDialog;
import com.ralvatix.frame.base.dialog.LoadingDialog;
import com.ralvatix.frame.config.BaseConfig;
import com.ralvatix.frame.impl.IRxThreadSwitching;
import com.ralvatix.frame.impl.ITipsDialog;
import com.ralvatix.frame.mvp.BaseModel;
import com.ralvatix.frame.mvp.BaseRequestView;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.frame.util.RxThreadSwitchingUtil;
import com.ralvatix.frame.util.download.DownloadIntentService;
import com.ralvatix.util.JsonUtil;
import com.ralvatix.util.PermissionRequester;
import com.ralvatix.util.PermissionSettings;
import com.ralvatix.util.impl.PermissionCallback;
import com.ralvatix.widget.CustomShapeTextView;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Acts as its own request view, so the network model reports loading, success and failure straight
 * back to this dialog.
 */
public class UpdateVersionDialog extends FrameDialog implements BaseRequestView<BaseBean> {
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.dialog_cancel_tv)
    CustomShapeTextView dialogCancelTv;
    @BindView(R.id.dialog_sure_tv)
    CustomShapeTextView dialogSureTv;
    @BindView(R.id.noForceUpdate_ll)
    LinearLayout noForceUpdateLl;
    @BindView(R.id.dialog_sure2_tv)
    CustomShapeTextView dialogSure2Tv;
    @BindView(R.id.forceUpdate_ll)
    LinearLayout forceUpdateLl;
    @BindView(R.id.operation_ll)
    LinearLayout operationLl;

    /**
     * These five fields stay unset until `applyVersionInfo` finds a newer version, and
     * `startDownload` reads all of them.
     */
    private boolean forceUpdate;
    private int versionCode;
    private String downloadUrl;
    private String apkFileName;
    private String apkDir;
    protected LoadingDialog loadingDialog;

    /**
     * When true, the check runs without a loading dialog, network-error display or "already
     * latest" toast.
     */
    private boolean silentCheck;
    private Context context;

    public UpdateVersionDialog(@NonNull Context context) {
        super(context, R.style.DialogStyleBg);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_version;
    }

    @Override
    protected void initView(Dialog dialog, View v) {

    }

    @Override
    public int setGravity() {
        return Gravity.CENTER;
    }

    /**
     * Both confirm buttons take the same path. Only the layout they sit in differs between the
     * forced and optional update.
     */
    @OnClick({R.id.dialog_cancel_tv, R.id.dialog_sure2_tv, R.id.dialog_sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel_tv:
                dismiss();
                break;
            case R.id.dialog_sure_tv:
            case R.id.dialog_sure2_tv:
                requestStoragePermission();
                break;
        }
    }

    /**
     * On grant, the APK folder is created if it is missing and the download starts. On refusal, a
     * plain toast is shown, unless the user chose never to be asked again; in that case a tips
     * dialog offers to open the app settings.
     */
    private void requestStoragePermission() {
        PermissionRequester.requestPermissions((FragmentActivity) context, new PermissionCallback() {
            @Override
            public void permissionSuccess() {
                //创建文件夹
                File folderFile = new File(apkDir);
                if (!folderFile.exists()) {
                    FileUtils.createOrExistsDir(folderFile);
                }
                startDownload();
            }

            @Override
            public void permissionRefuse(boolean isNeverAsk) {
                if (!isNeverAsk) {
                    ToastUtils.showShort("您拒绝了权限申请");
                } else {
                    OtherUtil.showTipsDialog(context, "去授权", "取消", "为了给您提供更好的服务，请设置相应权限哦！如若需要，请单击【确定】按钮前往设置中心进行权限授权。", new ITipsDialog() {
                        @Override
                        public void onSure(Dialog dialog) {
                            dialog.dismiss();
                            PermissionSettings.openAppSettings(context, true);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void startDownload() {
        // Gives up with a toast when the network checks report no connection.
        if (!NetworkUtils.isConnected() && !NetworkUtils.isWifiConnected()) {
            ToastUtil.show("网络开小差，无法下载更新！");
        } else if (DownloadIntentService.isDownLoadRunning) {
            ToastUtil.show("已经在下载啦！");
        } else {
            // The dialog closes before the file check, so it is gone whether the APK is installed
            // directly or downloaded.
            dismiss();
            DownloadApkDialog downloadApkDialog;
            File file = new File(apkDir + apkFileName);
            // An APK already on disk is reused only if it parses and its version code equals the
            // server's. For example, a file reporting 11 against a server value of 12 is deleted
            // and downloaded again.
            if (file.exists()) {
                AppUtils.AppInfo apkInfo = AppUtils.getApkInfo(file);
                if (apkInfo == null || apkInfo.getVersionCode() != versionCode) {
                    FileUtils.delete(file);
                    downloadApkDialog = new DownloadApkDialog(this.context);
                    downloadApkDialog.startDownload(downloadUrl, apkDir, apkFileName, forceUpdate);
                } else {
                    AppUtils.installApp(file);
                }
            } else {
                downloadApkDialog = new DownloadApkDialog(this.context);
                downloadApkDialog.startDownload(downloadUrl, apkDir, apkFileName, forceUpdate);
            }
        }
    }


    private void setUpdateContent(String updateContent) {
        // Each '#' in the server text becomes a line break, and every piece is followed by a
        // newline. For example, "fix#speed" shows as "fix\nspeed\n". `String.split` discards
        // trailing empty pieces, so "a#b#" gives only two lines.
        String[] con = updateContent.split("#");
        StringBuffer sf = new StringBuffer();
        for (String aCon : con) {
            sf.append(aCon).append("\n");
        }
        contentTv.setText(sf.toString());
    }

    /**
     * Shows the operation area with the forced-update buttons and hides the optional-update
     * buttons.
     */
    private void showForceUpdateLayout() {
        operationLl.setVisibility(View.VISIBLE);
        forceUpdateLl.setVisibility(View.VISIBLE);
        noForceUpdateLl.setVisibility(View.GONE);
    }

    /**
     * Stores the silent flag first so the later callbacks can read it. A silent check uses load
     * style NONE and hides network errors; otherwise a loading dialog is shown.
     */
    public void checkUpdate(boolean silentCheck) {
        this.silentCheck = silentCheck;
        new BaseModel.Builder(this)
                .setLoadStyle(silentCheck ? BaseModel.LoadStyle.NONE : BaseModel.LoadStyle.DIALOG)
                .setIsShowNetWorkError(!silentCheck)
                .putParam("channel", StartApplication.channel)
                .create()
                .postForm(ApiUrls.LAUNCH_URL + AppUtil.getRequestSuffix(), LaunchBean.class);
    }

    private void preloadLaunchImage(LaunchBean data) {
        // With no image URL in the reply, nothing is cached.
        if (TextUtils.isEmpty(data.data.img)) {
            return;
        }
        // Skips the download when the stored launch data already has the same image URL and a
        // stored image exists.
        if (DeviceInfoStore.getLaunchBean() != null && data.data.img.equals(DeviceInfoStore.getLaunchBean().data.img) && DeviceInfoStore.getLaunchImage() != null) {
            return;
        }
        // The new JSON is saved first, and the URL passed to the IO thread is read back from that
        // stored copy.
        DeviceInfoStore.saveLaunchJson(JsonUtil.toJson(data));
        //子线程下载
        RxThreadSwitchingUtil.start(DeviceInfoStore.getLaunchBean().data.img, new IRxThreadSwitching.ReturnValue() {
            @Override
            public Object onIoThread(Object path) {
                Bitmap bitmap = null;
                try {
                    // Blocks the worker thread until Glide finishes, with disk caching off. A
                    // failed or interrupted load leaves the bitmap null.
                    bitmap = Glide.with(context)
                            .asBitmap()
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)) //设置磁盘缓存
                            .load(path.toString())
                            .submit()
                            .get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            public void onMainThread(Object value) {
                // Null results are ignored. A loaded bitmap is saved through `DeviceInfoStore` and
                // then recycled.
                Bitmap result = (Bitmap) value;
                if (result != null) {
                    //保存下载的bitmap
                    DeviceInfoStore.saveLaunchImage(result);
                    result.recycle();
                }
            }

            @Override
            public void onThrowable(Throwable throwable) {
            }
        });
    }

    private void applyVersionInfo(LaunchBean data) {
        //检查版本
        if (AppUtils.getAppVersionCode() < data.data.version.versionCode) {
            downloadUrl = data.data.version.down_url;
            // Builds the name as app name + "V" + versionName + ".apk". For example, name "Album"
            // and version "2.1" give "AlbumV2.1.apk". `getName` keeps only the part after any path
            // separator.
            apkFileName = new File(OtherUtil.getResString(R.string.app_name) + "V" + data.data.version.versionName + ".apk").getName();
            apkDir = BaseConfig.getAppChildFolderPath("file") + "安装包/";
            versionCode = data.data.version.versionCode;
            forceUpdate = data.data.version.force_update == 1;

            // A forced update cannot be dismissed at all. An optional one can be cancelled with
            // back, but never by touching outside.
            if (forceUpdate) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            } else {
                setCancelable(true);
                setCanceledOnTouchOutside(false);
            }

            if (forceUpdate) {
                showForceUpdateLayout();
            }
            setUpdateContent(data.data.version.intro);
            show();
        } else {
            if (!silentCheck) {
                ToastUtil.show("当前版本为最新版本");
            }
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void requestSuccess(BaseBean bean, BaseModel.LoadMode loadMode, Object tag, int pageCount) {
        LaunchBean launchBean = (LaunchBean) bean;
        // Sets the shared check state to 2 on success, and `requestFail` and `requestError` set it
        // to 0.
        StartApplication.updateCheckState = 2;
        // A reply with null data does nothing, not even the silent-aware toast.
        if (launchBean.data != null) {
            preloadLaunchImage(launchBean);

            if (launchBean.data.version != null) {
                applyVersionInfo(launchBean);
            } else {
                if (!silentCheck) {
                    ToastUtil.show("当前版本为最新版本");
                }
            }
        }
    }

    @Override
    public void requestFail(BaseBean bean, Object tag) {
        StartApplication.updateCheckState = 0;
        if (!silentCheck) {
            ToastUtil.show(bean.getMsg());
        }
    }

    @Override
    public void requestError(Throwable throwable, Object tag) {
        StartApplication.updateCheckState = 0;
    }

    @Override
    public void showLoadingDialog(Object tips, boolean isShowMask) {
        // A null tip uses the "requesting" text, a String is shown as given, and an Integer is
        // treated as a string resource id. Any other type keeps the initial default text.
        String msg = "玩命加载中...";
        if (tips == null) {
            msg = "请求中...";
        } else {
            if (tips instanceof String) {
                msg = (String) tips;
            } else if (tips instanceof Integer) {
                msg = context.getResources().getString((int) tips);
            }
        }
        // Created once, then reused and given the new message on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMsg(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showNetErrorView(Object tag) {

    }

    @Override
    public void needResertLogin(int code, Object tag) {

    }

    @Override
    public void dismissLoadingDialog() {
        // Safe to call when no loading dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmptyView(boolean isRoot) {

    }

    @Override
    public void showLoadingView(boolean isRoot) {

    }
}
