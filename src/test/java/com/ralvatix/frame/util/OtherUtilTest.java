/*
 * Exercises OtherUtil and GlideImageUtil on a Robolectric FragmentActivity. It covers loading a
 * PNG and a GIF file into image views, the QQ, dial and browser intents, clipboard copy, the
 * double-click guard, the notification-permission prompt and the image cache size. Toasts are read
 * through the toast helper, which waits for one and then clears it, so the next read needs a new
 * toast. Image loads finish on Glide's threads, so those checks poll with await instead of
 * asserting at once.
 */
package com.ralvatix.frame.util;

import static com.ralvatix.frame.FrameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.ralvatix.frame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OtherUtilTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Glide keeps one instance per JVM; start each test on this test's application
        Glide.tearDown();
        // A toast recorded by an earlier test would otherwise satisfy the toast helper straight
        // away.
        ShadowToast.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Gives the view a 100 by 100 size and idles the main looper so it is laid out, because Glide
     * waits for a target size before it loads.
     */
    private ImageView imageView() {
        ImageView view = new ImageView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private File picture() throws Exception {
        File file = new File(activity.getFilesDir(), "a.png");
        // A 200 by 150 solid-colour bitmap saved as PNG in the app's files directory, so every
        // load reads a local file.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String toast() {
        // Waits for a toast, reads its message view, then resets, so each call sees only a toast
        // raised after the previous read.
        await(() -> ShadowToast.getLatestToast() != null);
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void showsPicturesAndGifsFromLocalFiles() throws Exception {
        ImageView photo = imageView();
        GlideImageUtil.showImage(activity, picture(), photo, new RequestOptions());
        await(() -> photo.getDrawable() instanceof BitmapDrawable);

        File gif = new File(activity.getFilesDir(), "a.gif");
        // Writes a fixed byte sequence as a.gif; loading it must give a GifDrawable, not a plain
        // bitmap.
        Files.write(gif.toPath(), Base64.decode("R0lGODlhAQABAIAAAP///wAAACwAAAAAAQABAAACAkQBADs=", Base64.DEFAULT));
        ImageView animated = imageView();
        GlideImageUtil.showGifImage(activity, gif, animated, new RequestOptions());
        await(() -> animated.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void qqDialAndBrowserIntents() {
        // Without the QQ package installed, the call only shows a toast and starts nothing.
        OtherUtil.intentQQTo(activity, "10001");
        assertEquals("请先安装QQ客户端！", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tencent.mobileqq";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Installing the package is not enough on its own: no activity resolves the chat intent
        // yet, so a second, different toast is expected.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        OtherUtil.intentQQTo(activity, "10001");
        assertEquals("链接客服地址不存在！", toast());

        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10001"));
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new android.content.pm.ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.Chat";
        // Once an activity resolves the chat intent for uin 10001, the call starts a VIEW intent
        // with exactly that URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(chat, qq);
        OtherUtil.intentQQTo(activity, "10001");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(chat.getData(), started.getData());

        OtherUtil.intentDialTo(activity, "10086");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(Uri.parse("tel:10086"), started.getData());

        // The browser intent carries the BROWSABLE category along with VIEW and the given URL.
        OtherUtil.intentBrowsableTo(activity, "http://127.0.0.1/help");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("http://127.0.0.1/help"), started.getData());
    }

    @Test
    public void copiesTrimmedTextAndGuardsDoubleClicks() throws Exception {
        // Leading and trailing spaces are trimmed and the inner space is kept.
        OtherUtil.copyToClipboard("  QQ 10001 ");
        assertEquals("复制成功", toast());
        assertEquals("QQ 10001", OtherUtil.getClipboardContent());

        // Sleeping 810 ms puts any click time recorded earlier in this JVM outside the 800 ms
        // window, so the first call counts as a fresh click.
        Thread.sleep(810);
        assertFalse(OtherUtil.isFastDoubleClick());
        Thread.sleep(100);
        // Calls 100 ms and 200 ms after the first click fall inside the window. At about 850 ms
        // the gap to the first click is over 800 ms, while measured from the 200 ms repeat it
        // would be only 650 ms. The false result therefore shows that the reference time is the
        // first click.
        assertTrue(OtherUtil.isFastDoubleClick());
        Thread.sleep(100);
        assertTrue(OtherUtil.isFastDoubleClick());
        Thread.sleep(650);
        assertFalse("a repeat does not restart the 800 ms", OtherUtil.isFastDoubleClick());
    }

    @Test
    public void notificationPromptOnlyWhenDisabledAndSureOpensSettings() {
        // With notifications still enabled, no prompt dialog is shown.
        OtherUtil.notificationAuthority(activity);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        OtherUtil.notificationAuthority(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("去授权", ((TextView) prompt.findViewById(R.id.dialog_sure_tv)).getText().toString());
        prompt.findViewById(R.id.dialog_sure_tv).performClick();
        // Runs whatever the click posted to the main thread before the dialog and the started
        // activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The settings intent names this app's package and carries NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void cacheSizeGrowsWithLoadedImagesAndClearingEmptiesIt() throws Exception {
        // An empty cache is reported as "0.0B".
        assertEquals("0.0B", GlideImageUtil.getCacheSize(activity));
        ImageView photo = imageView();
        GlideImageUtil.showImage(activity, picture(), photo, new RequestOptions());
        // the full-size picture follows its half-size thumbnail; Glide writes each to the disk
        // cache on its own thread just after handing it over
        await(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 50);
        // The extra 300 ms lets those background writes land; the await then polls until the
        // reported size is no longer "0.0B".
        Thread.sleep(300);
        await(() -> !GlideImageUtil.getCacheSize(activity).equals("0.0B"));

        GlideImageUtil.clearImageAllCache(activity);
        // Clearing does not show at once, so the size is polled until it is back to "0.0B".
        await(() -> GlideImageUtil.getCacheSize(activity).equals("0.0B"));
        // 512 bytes stays in bytes with one decimal. 5242880 is 5 × 1024 × 1024, shown as "5.00MB"
        // with two decimals.
        assertEquals("512.0B", GlideImageUtil.getFormatSize(512));
        assertEquals("5.00MB", GlideImageUtil.getFormatSize(5242880));
    }
}
