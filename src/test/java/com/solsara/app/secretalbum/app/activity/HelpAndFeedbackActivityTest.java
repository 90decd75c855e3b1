/*
 * Robolectric tests for the home screen's "more" popup and for the help-and-feedback screen. Each
 * test runs against a local SecretAlbumServer, which setUp starts on the port of ApiUrls.SERVER
 * with a temporary copy of the stub data; received feedback is written under store/feedback. The
 * private helpers click views and drain the main looper, wait for a toast with exact text, and
 * locate popups and web views. The tests cover three things: the update check against version
 * settings written into the server copy, feedback validation and upload including pictures, and a
 * resend after a stale token forces a new sign-in.
 */
package com.solsara.app.secretalbum.app.activity;

import static com.ralvatix.frame.FrameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.util.SPInfoUtil;
import com.ralvatix.pictureselector.PictureSelector;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.dialog.UpdateVersionDialog;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;
import com.solsara.app.secretalbum.helper.StartupHelperTest;
import com.solsara.app.secretalbum.helper.StartupHelper;
import com.solsara.app.secretalbum.server.SecretAlbumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import java.io.InputStreamReader;


import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no server state carries over between
     * tests.
     */
    private SecretAlbumServer server;
    /**
     * The server's own copy of the stub data; StartupHelperTest.setting edits it, so changes never
     * reach stubs/server.
     */
    private File data;
    /**
     * Where the server writes what it receives; sent() lists the feedback folders found here.
     */
    private File store;

    @Before
    public void setUp() throws Exception {
        FrameTestSupport.mountStorage();
        File tmp = Files.createTempDirectory("server").toFile();
        data = new File(tmp, "data");
        store = new File(tmp, "store");
        // Copying first lets each test change version settings without affecting other tests or
        // the stub files.
        assertTrue(FileUtils.copy(new File("stubs/server/data"), data));
        // The port is taken from ApiUrls.SERVER so that requests the app sends to that address
        // reach this server.
        server = SecretAlbumServer.start(URI.create(ApiUrls.SERVER).getPort(), data, store);
        // A fixed device id so the uploaded fields can be checked for "device-feedback".
        DeviceInfoStore.saveDeviceId("device-feedback");
        // Clears the stored token so each test begins with no token.
        SPInfoUtil.setToken("");
        StartApplication.updateCheckState = 2;
        // Clears old toasts so one left over from an earlier step can't satisfy awaitToast.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls until the latest toast's message view shows exactly this text, then resets so the next
     * wait needs a new toast.
     */
    private static void awaitToast(String text) {
        await(() -> ShadowToast.getLatestToast() != null
                && text.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
        ShadowToast.reset();
    }

    /**
     * Drains the main looper after the click so posted work has run before the caller asserts;
     * returns the view for chaining.
     */
    private static View click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Taps the more icon and takes the popup from the application shadow; fails at once if the
     * popup isn't showing.
     */
    private static PopupWindow openMore(Activity home) {
        click(home.findViewById(R.id.more_iv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Depth-first search in child order that returns the first WebView or null; a leaf that isn't
     * a ViewGroup fails the loop condition immediately.
     */
    private static WebView findWebView(View root) {
        if (root instanceof WebView) return (WebView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void moreMenuOpensHelpAndChecksForUpdates() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until SPInfoUtil reports a login before using the menu.
        await(SPInfoUtil::isLogin);

        PopupWindow popup = openMore(home);
        // The popup is 140dp wide in pixels: at density 1.0 that is 140, at 2.0 it is 280.
        assertEquals(Math.round(140 * home.getResources().getDisplayMetrics().density), popup.getContentView().getWidth());
        click(popup.getContentView().findViewById(R.id.help_tv));
        assertFalse(popup.isShowing());
        // Tapping help closes the popup and starts HelpAndFeedbackActivity, read from the next
        // started intent.
        assertEquals(HelpAndFeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Server version 1 / 1.0.0 matches the values the feedback test later sees uploaded as the
        // app's own, so this check finds nothing newer.
        StartupHelperTest.setting(data, "version.code", "1");
        StartupHelperTest.setting(data, "version.name", "1.0.0");
        click(openMore(home).getContentView().findViewById(R.id.update_tv));
        awaitToast("当前版本为最新版本");
        // No update dialog may appear when the versions are equal.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);

        // Raising the server's code to 2 makes the next check find an update.
        StartupHelperTest.setting(data, "version.code", "2");
        click(openMore(home).getContentView().findViewById(R.id.update_tv));
        // Awaited because the check finishes asynchronously before the dialog shows.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_tv);
        // The dialog shows the server's release notes verbatim, with numbered lines ending in
        // newlines.
        assertEquals("1.修复已知问题\n2.优化相册加载速度\n", content.getText().toString());
    }

    /**
     * Writes a 1600x1200 solid-colour PNG into the app files dir, giving openFeedback a real image
     * to attach.
     */
    private File picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        assertTrue(ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG));
        return file;
    }

    /**
     * Opens the screen, then answers the picture picker it launches for result with the given
     * files, and fills both text fields; it does not submit.
     */
    private HelpAndFeedbackActivity openFeedback(String content, String contact, File... pictures) {
        HelpAndFeedbackActivity activity = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.findViewById(R.id.addPic_csv));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<LocalMediaBean> picked = new ArrayList<>();
        for (File picture : pictures) picked.add(new LocalMediaBean(picture.getPath(), "image/png"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        ((EditText) activity.findViewById(R.id.content_et)).setText(content);
        ((EditText) activity.findViewById(R.id.contact_et)).setText(contact);
        return activity;
    }

    /**
     * Returns one folder per received submission, or an empty array while store/feedback doesn't
     * exist yet (listFiles gives null then).
     */
    private File[] sent() {
        File[] folders = new File(store, "feedback").listFiles();
        return folders == null ? new File[0] : folders;
    }

    @Test
    public void helpTabLoadsHelpPageAndFeedbackReachesServer() throws Exception {
        File one = picture("one.png");
        File two = picture("two.png");
        HelpAndFeedbackActivity activity = openFeedback("", "", one, two);
        // The help page is a WebView nested somewhere inside the pager, so it is searched for
        // recursively.
        WebView help = findWebView(activity.findViewById(R.id.help_vp));
        assertEquals(ApiUrls.WebUrls.HELP_URL, shadowOf(help).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(com.ralvatix.webview.lib.R.id.rl_toolbar).getVisibility());
        // two picture rows before the add button
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.uploadList_ll)).getChildCount());
        // Signs in explicitly here, then waits until the login is recorded.
        StartupHelper.ensureLoggedIn(activity, null, false, null);
        await(SPInfoUtil::isLogin);

        View submit = activity.findViewById(R.id.submit_cstv);
        click(submit);
        // Submitting with empty content gives the "enter content" toast.
        awaitToast("请输入反馈内容");
        ((EditText) activity.findViewById(R.id.content_et)).setText("九个字的反馈内容啊");
        click(submit);
        // Nine characters gets the ten-character-minimum toast.
        awaitToast("请输入至少10字及以上的反馈内容");
        // Neither refused attempt created a submission folder.
        assertEquals(0, sent().length);

        ((EditText) activity.findViewById(R.id.content_et)).setText("十个字以上的反馈内容：相册很好用");
        ((EditText) activity.findViewById(R.id.contact_et)).setText("qq 10086");
        // Long enough content plus a contact passes both checks and is uploaded.
        click(submit);
        awaitToast("反馈成功，感谢您的参与!");
        assertTrue(activity.isFinishing());

        // The only submission so far, so index 0 is the one just sent.
        File folder = sent()[0];
        Properties fields = new Properties();
        // Read as UTF-8 explicitly because Properties.load on a raw stream assumes ISO-8859-1,
        // which would garble the Chinese content.
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(folder, "fields.properties")), StandardCharsets.UTF_8)) {
            fields.load(reader);
        }
        assertEquals("十个字以上的反馈内容：相册很好用", fields.getProperty("content"));
        assertEquals("qq 10086", fields.getProperty("contact"));
        // Version fields match the 1 / 1.0.0 values that the update test treated as current.
        assertEquals("1.0.0", fields.getProperty("versionName"));
        assertEquals("1", fields.getProperty("versionCode"));
        assertEquals("device-feedback", fields.getProperty("deviceId"));
        // Every file other than the fields file is an uploaded picture; sorting makes the order
        // stable.
        String[] files = folder.list((dir, name) -> !name.equals("fields.properties"));
        Arrays.sort(files);
        assertEquals(2, files.length);
        for (String name : files) {
            // Stored names end with the picked file's name, which maps each upload back to its
            // source.
            File original = name.endsWith("one.png") ? one : two;
            // Upload size differs from the source PNG, so pictures are not sent byte for byte.
            assertNotEquals(original.length(), new File(folder, name).length());
        }
    }

    @Test
    public void feedbackWithAStaleTokenSignsInAgainAndIsSentOnce() {
        // A token the server won't accept, so the first send fails and the app must sign in again.
        SPInfoUtil.setToken("stale-token");
        HelpAndFeedbackActivity activity = openFeedback("这条反馈在重新登录后发送", "");
        click(activity.findViewById(R.id.submit_cstv));
        awaitToast("反馈成功，感谢您的参与!");
        assertNotEquals("stale-token", SPInfoUtil.getToken());
        assertTrue(SPInfoUtil.isLogin());
        // Exactly one folder proves the retry didn't also leave a duplicate submission.
        assertEquals(1, sent().length);
        assertTrue(activity.isFinishing());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must be gone after success; the check also passes when no dialog
        // exists.
        assertFalse(loading != null && loading.isShowing());
    }
}
