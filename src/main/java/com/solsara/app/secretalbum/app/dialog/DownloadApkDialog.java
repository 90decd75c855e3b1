/*
 * Shows a centered progress dialog for an APK download. startDownload records where the file goes,
 * starts the transfer through DownloadIntentService, registers a ProgressManager listener for the
 * same URL and then shows the dialog. Each progress report updates the bar and the percent label.
 * Once a report says the download is finished, the length of the file at saveDir + fileName is
 * compared with the reported content length before installation starts and the dialog closes.
 * Errors and a missing file clear DownloadIntentService.isDownLoadRunning and dismiss the dialog
 * with a failure toast.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.helper.AdLinkTracker;
import com.solsara.app.secretalbum.util.ToastUtil;
import com.ralvatix.frame.base.dialog.FrameDialog;
import com.ralvatix.frame.util.LogUtil;
import com.ralvatix.frame.util.download.DownloadIntentService;

import java.io.File;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

public class DownloadApkDialog extends FrameDialog {

    @BindView(R.id.download_pb)
    ProgressBar downloadPb;
    @BindView(R.id.values_tv)
    TextView valuesTv;
    /**
     * Latest accepted progress report: a report with a lower id is dropped and one with a higher
     * id replaces it. It is kept across dismissals.
     */
    private ProgressInfo progressInfo;
    private String downloadUrl;
    /**
     * Joined to fileName by plain concatenation when the finished file is checked, so it must end
     * with a path separator, e.g. "/sdcard/dl/" + "app.apk".
     */
    private String saveDir;
    private String fileName;
    private Context context;

    public DownloadApkDialog(@NonNull Context context) {
        super(context, R.style.DialogStyleBg);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_download_apk;
    }

    @Override
    protected void initView(Dialog dialog, View view) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cleared so a dismissed dialog holds no URL; startDownload sets it again before
                // the next listener is registered.
                downloadUrl = null;
            }
        });
    }

    /**
     * isForce true stops the back button from cancelling; in both cases a touch outside does not
     * cancel. The context must be an Activity because onError casts it.
     */
    public void startDownload(String downloadUrl, String saveDir, String fileName, boolean isForce) {
        // Stores a fresh String instance; a null downloadUrl throws NullPointerException here,
        // before the service is started.
        this.downloadUrl = new String(downloadUrl);
        this.saveDir = saveDir;
        this.fileName = fileName;

        AdLinkTracker.track(context, "下载");

        // Starts the transfer in the intent service with the parameter URL; the listener
        // registered right after uses the field copy, which has the same text.
        DownloadIntentService.openIntentService(context, saveDir, fileName, downloadUrl, "版本更新", R.mipmap.ic_launcher, false, true);
        listenProgress();
        if (isForce) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }
        show();
    }

    private void listenProgress() {
        ProgressManager.getInstance().addResponseListener(downloadUrl, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                // The first report seeds the stored one, and after that ids decide. With stored id
                // 7, a report with id 5 is ignored, id 9 replaces it, and id 7 leaves the stored
                // object in place and its values are shown.
                if (DownloadApkDialog.this.progressInfo == null) {
                    DownloadApkDialog.this.progressInfo = progressInfo;
                }
                if (progressInfo.getId() < DownloadApkDialog.this.progressInfo.getId())
                    return;
                if (progressInfo.getId() > DownloadApkDialog.this.progressInfo.getId())
                    DownloadApkDialog.this.progressInfo = progressInfo;
                // Percent runs from 0 to 100, so the bar max is fixed at 100 on every report.
                downloadPb.setMax(100);
                downloadPb.setProgress(DownloadApkDialog.this.progressInfo.getPercent());
                valuesTv.setText(DownloadApkDialog.this.progressInfo.getPercent() + "%");

                if (DownloadApkDialog.this.progressInfo.isFinish()) {
                    // The file is installed only once its length on disk equals the reported
                    // content length. For example, 5242880 reported against 4194304 on disk takes
                    // the delayed recheck branch below.
                    File apkFile = new File(saveDir + fileName);
                    if (apkFile.exists()) {//避免手机未能及时写入内存时文件大小不准确
                        if (DownloadApkDialog.this.progressInfo.getContentLength() == apkFile.length()) {
                            ToastUtil.show("下载成功");
                            AppUtils.installApp(apkFile);
                            AdLinkTracker.track(context, "安装");
                            DownloadIntentService.isDownLoadRunning = false;
                            dismiss();
                            LogUtil.i("DownloadFileUtil", "真正下载完成：" + DownloadApkDialog.this.progressInfo.getContentLength() + ":" + apkFile.length());
                        } else {
                            LogUtil.i("DownloadFileUtil", "下载完成，有可能文件还没及时写入内存：" + DownloadApkDialog.this.progressInfo.getContentLength() + ":" + apkFile.length());
                            // No further report comes: look again once the writer is done.
                            downloadPb.postDelayed(() -> onProgress(progressInfo), 500);
                        }
                    } else {
                        // No file at all counts as a failed download, so the running flag is
                        // cleared before the toast and dismiss.
                        DownloadIntentService.isDownLoadRunning = false;
                        LogUtil.i("DownloadFileUtil", "下载完成，有可能文件还没及时写入内存：" + DownloadApkDialog.this.progressInfo.getContentLength() + ":" + apkFile.length());
                        // The writer creates the file before reading the body, so a missing one failed.
                        ToastUtil.show("下载失败，请重试!");
                        dismiss();
                    }
                } else {
                    LogUtil.i("DownloadFileUtil", "已下载：" + DownloadApkDialog.this.progressInfo.getPercent());
                }
            }

            // runOnUiThread puts the toast and dismiss on the main thread, whichever thread
            // reports the error. The cast throws ClassCastException if the context is not an
            // Activity. The log line below runs at once, before the posted block.
            @Override
            public void onError(long id, Exception e) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("下载失败，请重试!");
                        DownloadIntentService.isDownLoadRunning = false;
                        dismiss();
                    }
                });
                LogUtil.i("DownloadFileUtil", "下载失败：" + e.getMessage());
            }
        });
    }

    @Override
    public int setGravity() {
        return Gravity.CENTER;
    }

}
