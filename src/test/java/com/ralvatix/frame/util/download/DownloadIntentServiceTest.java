/*
 * Runs DownloadIntentService against a local MockWebServer. One test serves a 200,000-byte body
 * and expects the file on disk, a finished progress event and a 100% notification. The other
 * serves a 404 and expects no file and a failure notification. Robolectric does not run started
 * services, so openIntentService is used only to capture the start intent, and each test builds
 * the service and calls onHandleIntent itself. The transfer continues after onHandleIntent
 * returns, so results are polled through the static isDownLoadRunning flag.
 */
package com.ralvatix.frame.util.download;

import static com.ralvatix.frame.FrameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class DownloadIntentServiceTest {
    /**
     * One server per test instance, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        FrameTestSupport.mountStorage();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Passes the directory with a trailing separator and the file name separately, the
     * notification flag from the caller and a last flag fixed to true. It then returns the intent
     * that the call started.
     */
    private Intent open(String url, File dir, boolean notify) {
        FrameApplication app = (FrameApplication) RuntimeEnvironment.getApplication();
        DownloadIntentService.openIntentService(app, dir.getPath() + "/", "app.apk", url, "版本更新", R.mipmap.img_loading_error, notify, true);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void downloadsTheServedFileWithProgressAndNotification() throws Exception {
        byte[] apk = new byte[200_000];
        // Every byte is 7, so a short or shifted file fails the byte comparison.
        Arrays.fill(apk, (byte) 7);
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String url = server.url("/app.apk").toString();
        AtomicInteger percent = new AtomicInteger(-1);
        // The listener is keyed by the exact URL string and stores the percent only from the
        // finishing event, so -1 means no finish was seen.
        ProgressManager.getInstance().addResponseListener(url, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo info) {
                if (info.isFinish()) percent.set(info.getPercent());
            }

            @Override
            public void onError(long id, Exception e) {
            }
        });
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update");
        Intent intent = open(url, dir, true);

        Robolectric.buildService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
        // Still running right after onHandleIntent returns, because the transfer goes on in the
        // background.
        assertTrue(DownloadIntentService.isDownLoadRunning);
        await(() -> percent.get() == 100 && !DownloadIntentService.isDownLoadRunning);
        File file = new File(dir, "app.apk");
        // Polls until the file holds all 200,000 bytes before reading it back.
        await(() -> file.length() == apk.length);
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("已下载:100%", shown.extras.getString("android.text"));
        // The notification's content PendingIntent must be immutable.
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
    }

    @Test
    public void aFailedDownloadEndsTheRunAndShowsTheFailure() {
        server.enqueue(new MockResponse().setResponseCode(404));
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update");
        Intent intent = open(server.url("/missing.apk").toString(), dir, true);

        Robolectric.buildService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
        await(() -> !DownloadIntentService.isDownLoadRunning);
        // Idles the main looper so the failure notification posted there is shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir, "app.apk").exists());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("下载失败", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
    }
}
