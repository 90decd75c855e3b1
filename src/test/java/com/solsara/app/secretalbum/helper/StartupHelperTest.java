/*
 * End-to-end Robolectric tests of startup against SecretAlbumServer, a local server started on
 * ApiUrls.SERVER's port with a per-test copy of stubs/server/data and its own store folder.
 * Opening HomeActivity runs the update check and shows UpdateVersionDialog. The first test follows
 * it through the DownloadIntentService download and the install intent, and then a splash showing
 * the launch picture cached meanwhile. Other tests cover a forced update that installs an APK
 * already on disk, and the sign-in whose token later requests carry. The server answers on other
 * threads, so waits go through await, and statics shared across tests are reset in setUp.
 */
package com.solsara.app.secretalbum.helper;

import static com.ralvatix.frame.FrameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.config.BaseConfig;
import com.ralvatix.frame.impl.IRxRequest;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.util.RxRequestUtil;
import com.ralvatix.frame.util.download.DownloadIntentService;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.activity.HomeActivity;
import com.solsara.app.secretalbum.app.activity.SplashActivity;
import com.solsara.app.secretalbum.app.activity.web.AgentWebActivity;
import com.solsara.app.secretalbum.app.dialog.DownloadApkDialog;
import com.solsara.app.secretalbum.app.dialog.UpdateVersionDialog;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.solsara.app.secretalbum.server.SecretAlbumServer;
import com.ralvatix.frame.util.SPInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class StartupHelperTest {

    private SecretAlbumServer server;
    /**
     * Per-test copy of the stub data: setting() and the APK written by the first test change only
     * this copy, never stubs/server/data.
     */
    private File data;
    /**
     * Folder where the server keeps what it receives; the sign-in test counts feedback entries in
     * it.
     */
    private File store;
    private Application app;
    /**
     * Path where the download is expected to land and from which the install intent is built.
     */
    private File apk;

    @Before
    public void setUp() throws Exception {
        FrameTestSupport.mountStorage();
        app = RuntimeEnvironment.getApplication();
        File tmp = Files.createTempDirectory("server").toFile();
        data = new File(tmp, "data");
        store = new File(tmp, "store");
        assertTrue(FileUtils.copy(new File("stubs/server/data"), data));
        // The port is taken from ApiUrls.SERVER, so every app request reaches this server.
        server = SecretAlbumServer.start(URI.create(ApiUrls.SERVER).getPort(), data, store);
        DeviceInfoStore.saveDeviceId("device-startup");
        // An empty token starts each test signed out, which the sign-in test depends on.
        SPInfoUtil.setToken("");
        // Reset to 0 so the update check runs again; the first test shows it ends at 2 once the
        // dialog is up.
        StartApplication.updateCheckState = 0;
        // no launch data kept and no picture in Glide's memory from an earlier test of this JVM
        DeviceInfoStore.saveLaunchJson("");
        Glide.tearDown();
        // A flag left true by an earlier test would look like a download still running.
        DownloadIntentService.isDownLoadRunning = false;
        // Granted so the download may write the APK to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        apk = new File(BaseConfig.getAppChildFolderPath("file") + "安装包/", app.getString(R.string.app_name) + "V1.0.1.apk");
        // The first test needs no APK at this path, so the download writes it fresh; the
        // forced-update test copies one in itself.
        FileUtils.delete(apk);
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next test can bind the same port.
        server.stop();
    }

    /** Changes one entry of the server stand-in's launch settings in the data folder. */
    public static void setting(File data, String key, String value) throws Exception {
        // Reading and writing through UTF-8 readers keeps non-ASCII values intact, which the
        // InputStream forms of Properties would read as ISO-8859-1; call this before the app's
        // request that reads the setting.
        File file = new File(data, "launch.properties");
        Properties settings = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        settings.setProperty(key, value);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            settings.store(writer, null);
        }
    }

    private static UpdateVersionDialog awaitUpdateDialog() {
        // The check answers asynchronously, so this waits until the newest dialog is a showing
        // UpdateVersionDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateVersionDialog) ShadowDialog.getLatestDialog();
    }

    private Intent nextInstall() {
        // Drains the app's queue of started activities and returns the first ACTION_VIEW intent,
        // the install; a second call returning null proves only one install was started.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }

    @Test
    public void silentCheckShowsUpdateDownloadsAndInstallsAndCachesTheLaunchPicture() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UpdateVersionDialog dialog = awaitUpdateDialog();
        assertEquals(2, StartApplication.updateCheckState);
        // the dialog keeps its layout's 280dp, and the update button's text fits whole
        assertEquals(Math.round(280 * app.getResources().getDisplayMetrics().density), dialog.findViewById(android.R.id.content).getWidth());
        TextView update = dialog.findViewById(R.id.dialog_sure_tv);
        // The measured text must fit inside the button's width minus its left and right padding.
        assertTrue(update.getPaint().measureText("立即更新") <= update.getWidth() - update.getTotalPaddingLeft() - update.getTotalPaddingRight());
        assertEquals("1.修复已知问题\n2.优化相册加载速度\n", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        // Without the force setting the layout with a cancel choice is shown and the forced one
        // hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.noForceUpdate_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.forceUpdate_ll).getVisibility());

        // the check runs once per run: Home showing again asks the server nothing
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Real time lets a request, if one were made, come back before the looper is drained; the
        // same dialog still being newest shows nothing new appeared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.dialog_sure_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadApkDialog && progress.isShowing());
        // Robolectric only records the started service, so it is built from this intent and run by
        // hand further down.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());
        // an APK of many progress steps, read while the main thread is held: every step's report
        // is still queued when the body ends, and the download ends in one install and one toast
        byte[] served = new byte[300_000];
        // Overwrites the copied package, so the server serves 300000 bytes, enough for many
        // progress steps.
        Files.write(new File(data, "files/secretalbum-1.0.1.apk").toPath(), served);
        Robolectric.buildService(DownloadIntentService.class, download).create().startCommand(0, 1);
        // Polls for up to ten real seconds until the file has every byte, because the download
        // writes it off the main thread.
        for (long end = System.currentTimeMillis() + 10000; apk.length() < served.length && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // the end of the body is reported before the last bytes are on disk: the dialog looks again
        byte[] whole = Files.readAllBytes(apk.toPath());
        // With only 1000 bytes on disk the dialog must stay up even after the service's flag
        // clears; the full file is then put back and a second of looper time lets it close.
        Files.write(apk.toPath(), Arrays.copyOf(whole, 1000));
        await(() -> !DownloadIntentService.isDownLoadRunning);
        assertTrue(progress.isShowing());
        Files.write(apk.toPath(), whole);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !progress.isShowing());
        // Despite many queued progress reports, exactly one success toast is shown.
        assertEquals(1, shadowOf(app).getShownToasts().stream().filter(toast -> "下载成功".equals(
                ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString())).count());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.download_pb)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.values_tv)).getText().toString());
        // The APK on disk matches the served file's length.
        assertEquals(new File(data, "files/secretalbum-1.0.1.apk").length(), apk.length());
        Intent install = nextInstall();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull(nextInstall());

        // the next start's splash shows the cached picture, and a tap opens its link
        await(() -> DeviceInfoStore.getLaunchImage() != null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView picture = splash.findViewById(R.id.splash_iv);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        picture.performClick();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), link.getComponent().getClassName());
        // The cached link is the server's help page under ApiUrls.SERVER.
        assertEquals(ApiUrls.SERVER + "web/help.html", link.getStringExtra("webUrl"));
        home.finish();
    }

    @Test
    public void forcedUpdateHidesCancelAndInstallsADownloadedApkAtOnce() throws Exception {
        // The force setting goes into the data copy before Home triggers the check that reads it.
        setting(data, "version.force", "1");
        // Placing the package at the expected path beforehand lets the forced update install it
        // without a download.
        FileUtils.copy(new File(data, "files/secretalbum-1.0.1.apk"), apk);
        Robolectric.buildActivity(HomeActivity.class).setup();
        UpdateVersionDialog dialog = awaitUpdateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.noForceUpdate_ll).getVisibility());
        // The forced dialog cannot be dismissed, and its cancel layout is gone.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.dialog_sure2_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No download service is started; the install intent points straight at the file already
        // present.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(apk.getName(), nextInstall().getData().getLastPathSegment());
    }

    @Test
    public void firstStartSignsInAndRequestsCarryTheToken() {
        // Marking the check as done keeps the update dialog out of this test, leaving only the
        // sign-in.
        StartApplication.updateCheckState = 2;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the startup sign-in has stored a token.
        await(SPInfoUtil::isLogin);
        String token = SPInfoUtil.getToken();

        // the server takes the feedback only with a token it issued, sent as the uToken header
        Map<String, Object> form = new HashMap<>();
        form.put("content", "一条带着登录令牌的反馈内容");
        AtomicReference<Object> answer = new AtomicReference<>();
        // Both outcomes store the response code, so the await below ends whether the request
        // succeeds or fails.
        IRxRequest request = new IRxRequest() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseBean bean) {
                answer.set(bean.getCode());
            }

            @Override
            public void onFail(BaseBean bean, boolean isError, Throwable exception) {
                answer.set(bean.getCode());
            }
        };
        RxRequestUtil.create(home).postForm(ApiUrls.FEEDBACK_URL, form, BaseBean.class, request);
        await(() -> answer.get() != null);
        assertEquals(200, answer.get());
        // The server stored exactly one feedback entry for the accepted request.
        assertEquals(1, new File(store, "feedback").list().length);

        // a token the server no longer knows: the app signs this device in again
        SPInfoUtil.setToken("stale-token");
        answer.set(null);
        RxRequestUtil.create(home).postForm(ApiUrls.FEEDBACK_URL, form, BaseBean.class, request);
        // The stale token gets 401, and the test then waits for a sign-in that stores a token
        // different from it.
        await(() -> answer.get() != null && SPInfoUtil.isLogin() && !"stale-token".equals(SPInfoUtil.getToken()));
        assertEquals(401, answer.get());
        // The renewed token also differs from the one issued at startup.
        assertNotEquals(token, SPInfoUtil.getToken());
    }
}
