/*
 * Downloads one file per intent on IntentService's worker thread. openIntentService packs the
 * target directory, file name, URL and notification options into extras. onHandleIntent reads
 * them, optionally deletes an existing file, optionally shows a notification, and registers a
 * ProgressManager listener keyed by the URL before starting DownloadFileUtil. The static
 * isDownLoadRunning flag is shared by all intents: each handled intent sets it true, and only a
 * finish or error event sets it false.
 */
package com.ralvatix.frame.util.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralvatix.frame.util.LogUtil;
import com.ralvatix.frame.util.NotificationDownloadHelper;

import java.io.File;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * 后台下载服务：通过DownloadFileUtil下载，下载期间isDownLoadRunning为true，可在通知栏显示进度
 */
public class DownloadIntentService extends IntentService {
    /**
     * 是否正在下载，下载结束或失败时置为false
     */
    public static boolean isDownLoadRunning = false;

    public DownloadIntentService() {
        // Name given to IntentService's worker thread.
        super("DownloadIntentService");
    }

    /**
     * @param isShowNotification 是否在通知栏显示进度
     * @param isReplace          是否先删除已存在的同名文件
     */
    public static void openIntentService(Context context, String saveDir, String fileName, String url,
                                         String notificationTitle, int notificationIcon,
                                         boolean isShowNotification, boolean isReplace) {
        // These extra keys must match the ones read in onHandleIntent.
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.putExtra("saveDir", saveDir);
        intent.putExtra("fileName", fileName);
        intent.putExtra("url", url);
        intent.putExtra("title", notificationTitle);
        intent.putExtra("icon", notificationIcon);
        intent.putExtra("isShowNotification", isShowNotification);
        intent.putExtra("isReplace", isReplace);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent returns early and leaves isDownLoadRunning unchanged.
        if (intent == null) return;
        // Set before the file delete and the download start, so callers see the download as
        // running from this point.
        isDownLoadRunning = true;
        String saveDir = intent.getStringExtra("saveDir");
        String fileName = intent.getStringExtra("fileName");
        String url = intent.getStringExtra("url");
        if (intent.getBooleanExtra("isReplace", false)) {
            // File.delete() returns false rather than throwing when the file does not exist, so a
            // replace with no existing file just continues.
            new File(saveDir, fileName).delete();
        }
        final NotificationDownloadHelper helper = intent.getBooleanExtra("isShowNotification", false)
                ? new NotificationDownloadHelper(this, intent.getStringExtra("title"), intent.getIntExtra("icon", 0)) : null;
        if (helper != null) helper.showNotification();
        // ProgressManager holds its URL keys weakly; this listener refers to url, which keeps the
        // key, and so the listener, registered while the download runs.
        ProgressManager.getInstance().addResponseListener(url, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                // Progress reaches the notification only when one was created.
                if (helper != null) helper.updateProgress(progressInfo.getPercent());
                if (progressInfo.isFinish()) {
                    isDownLoadRunning = false;
                    LogUtil.i("DownloadIntentService", "下载完成：" + url);
                }
            }

            @Override
            public void onError(long id, Exception e) {
                // On error the notification helper receives -1 instead of a percentage.
                if (helper != null) helper.updateProgress(-1);
                isDownLoadRunning = false;
                LogUtil.i("DownloadIntentService", "下载失败：" + url);
            }
        });
        // The listener is registered above, before this call, so no progress event for this URL
        // arrives before it exists.
        DownloadFileUtil.create().start(url, saveDir, fileName);
    }
}
