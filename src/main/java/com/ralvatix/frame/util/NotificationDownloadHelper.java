/*
 * Shows a single download notification and updates it in place. The constructor keeps the
 * application context and, on Android O and above, registers a channel whose id is the package
 * name. Every show, update and cancel call then uses the same fixed id, so each call replaces or
 * removes the one notification built by getNotificationBuilder.
 */
package com.ralvatix.frame.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import com.ralvatix.frame.R;

public class NotificationDownloadHelper {
    private final int NOTIFICATION_ID = 1;
    private final String DOWNLOAD_PROGRESS = "已下载:%s";

    private Context mContext;
    private NotificationManager manager;
    private String channelId = "";
    private String channelName = "";

    private String contentTitle = "文件下载中";//通知标题
    private int smallIcon = R.mipmap.img_loading_error;//通知图标

    public NotificationDownloadHelper(Context context, String contentTitle, @DrawableRes int smallIcon) {
        // The application context is kept so the helper does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        this.contentTitle = contentTitle;
        this.smallIcon = smallIcon;
        this.channelId = mContext.getPackageName();
        this.channelName = "FileDownload";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            getManager().createNotificationChannel(notificationChannel);
        }
    }

    private NotificationCompat.Builder getNotificationBuilder(String text) {
        // A smallIcon of 0 or below falls back to the default icon from R.mipmap, because a
        // notification needs a valid small icon.
        return new NotificationCompat.Builder(mContext, channelId)
                .setContentTitle(contentTitle)
                .setSmallIcon(smallIcon <= 0 ? R.mipmap.img_loading_error : smallIcon)
                .setContentText(text)
                .setAutoCancel(true)//点完通知后是否删除通知
                .setOnlyAlertOnce(true)//防止通知响多次
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH);
    }

    private NotificationManager getManager() {
        // Created lazily on first use. On O and above the constructor already triggers this when
        // it registers the channel.
        if (manager == null) {
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void cancel() {
        getManager().cancel(NOTIFICATION_ID);
    }

    public void showNotification() {
        NotificationCompat.Builder builder = getNotificationBuilder("");
        getManager().notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * -1则为下载失败,其他为进度
     *
     * @param progress -1则为下载失败,其他为进度
     */
    public void updateProgress(int progress) {
        String text;
        // Worked case: 45 gives 已下载:45% with the bar at 45 of 100, while -1 switches the text to
        // the failure message.
        if (progress == -1) {
            text = "下载失败";
        } else {
            text = String.format(DOWNLOAD_PROGRESS, progress) + "%";
        }
        // Gives the notification a tap action so the auto-cancel set in getNotificationBuilder takes effect
        // when tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = getNotificationBuilder(text)
                .setProgress(100, progress, false)
                .setContentIntent(pendingIntent);
        // Reuses NOTIFICATION_ID, so this replaces whatever showNotification or an earlier update
        // posted.
        getManager().notify(NOTIFICATION_ID, builder.build());
    }

}
