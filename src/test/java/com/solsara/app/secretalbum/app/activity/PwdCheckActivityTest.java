/*
 * Robolectric tests for the lock screen. They cover first-run setting and confirming of the
 * password, unlocking against a stored MD5, refused storage access, the agreement link, a broken
 * vault folder, and a one-time phone-state request. setUp clears the app folder and the
 * "user_info" and "device_info" preferences and grants storage and phone permissions, so each test
 * starts as a first run unless it seeds a user. The keypad is driven by press, and the four
 * password boxes are read back through dots. Started activities and toasts appear asynchronously,
 * so the tests poll for them with FrameTestSupport.await.
 */
package com.solsara.app.secretalbum.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.config.BaseConfig;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.web.AgreeWebActivity;
import com.solsara.app.secretalbum.app.bean.UserInfoBean;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;
import com.solsara.app.secretalbum.helper.FileVault;
import com.solsara.app.secretalbum.helper.UserInfoStore;
import com.ralvatix.util.JsonUtil;
import com.ralvatix.widget.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PwdCheckActivityTest {

    /**
     * Kept as an array so it can be passed straight to the varargs permission calls and compared
     * with requested permissions.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    @Before
    public void setUp() {
        FrameTestSupport.mountStorage();
        FileUtils.delete(BaseConfig.getAppFolderPath());
        // Both stores are emptied so no saved password or device id leaks between tests.
        SPUtils.getInstance("user_info").clear(true);
        SPUtils.getInstance("device_info").clear(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, PHONE[0]);
    }

    /**
     * An empty intent gives the set or unlock step; an intent with a "pwd" extra gives the confirm
     * step.
     */
    private static PwdCheckActivity open(Intent intent) {
        PwdCheckActivity activity = Robolectric.buildActivity(PwdCheckActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Maps each character to its keypad position in "123456789C0X": '1' to '9' are at 0 to 8, 'C'
     * at 9, '0' at 10 and 'X' at 11; any other character gives -1 and a null holder.
     */
    private static void press(PwdCheckActivity activity, String keys) {
        RecyclerView pad = activity.findViewById(R.id.number_rv);
        for (char key : keys.toCharArray()) {
            pad.findViewHolderForAdapterPosition("123456789C0X".indexOf(key)).itemView.performClick();
        }
    }

    /**
     * Joins the four boxes' text; empty boxes add nothing, so after "19" the result is "19".
     */
    private static String dots(PwdCheckActivity activity) {
        StringBuilder dots = new StringBuilder();
        for (int id : new int[]{R.id.pwd1_tv, R.id.pwd2_tv, R.id.pwd3_tv, R.id.pwd4_tv}) {
            dots.append(((TextView) activity.findViewById(id)).getText());
        }
        return dots.toString();
    }

    private static String title(PwdCheckActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_tv)).getText().toString();
    }

    /** utilcode's toast is a custom view: its text is in android.R.id.message. */
    private static void awaitToast(String text) {
        // Polls the custom toast's message text, then resets so a later wait needs a new toast.
        FrameTestSupport.await(() -> ShadowToast.getLatestToast() != null
                && text.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
        ShadowToast.reset();
    }

    /**
     * getNextStartedActivity consumes the intent, so it is kept in a one-element array that the
     * lambda can assign to.
     */
    private static Intent awaitStarted(PwdCheckActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] started = new Intent[1];
        FrameTestSupport.await(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void firstRunSetsThePasswordWithItsChecks() {
        PwdCheckActivity first = open(new Intent());
        assertEquals("请设置解锁密码", title(first));
        assertEquals(View.GONE, first.findViewById(R.id.agree_ll).getVisibility());

        // Three digits and Next are refused as fewer than four.
        press(first, "190");
        first.findViewById(R.id.next_tv).performClick();
        awaitToast("请输入4位数字密码!");
        // X removes the last digit ("190" becomes "19"), and C clears everything.
        press(first, "X");
        assertEquals("19", dots(first));
        press(first, "C");
        assertEquals("", dots(first));

        // The fourth digit alone moves on to the confirm screen, carrying the password as the
        // "pwd" extra.
        press(first, "1905");
        Intent confirm = awaitStarted(first);
        assertEquals(PwdCheckActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1905", confirm.getStringExtra("pwd"));
        // Next on a full entry starts the same confirm screen again.
        first.findViewById(R.id.next_tv).performClick();
        assertEquals("1905", shadowOf(first).getNextStartedActivity().getStringExtra("pwd"));

        PwdCheckActivity second = open(confirm);
        assertEquals("请再次输入密码", title(second));
        // The agreement row appears only on the confirm step.
        assertEquals(View.VISIBLE, second.findViewById(R.id.agree_ll).getVisibility());
        press(second, "1906");
        // A mismatch shows the mismatch toast and clears the boxes.
        awaitToast("前后两次输入的密码不一致，请重新输入!");
        assertEquals("", dots(second));

        // The box starts checked, so this click unchecks it and a matching entry is then refused.
        second.findViewById(R.id.select_cb).performClick();
        press(second, "1905");
        awaitToast("请阅读并勾选软件许可协议！");
        assertEquals("", dots(second));
        // Nothing is saved until the entries match and the agreement is checked.
        assertNull(UserInfoStore.loadUserInfo());

        second.findViewById(R.id.select_cb).performClick();
        press(second, "1905");
        assertEquals(HomeActivity.class.getName(), awaitStarted(second).getComponent().getClassName());
        assertTrue(second.isFinishing());
        // The password is stored as the MD5 hex string of the digits.
        assertEquals(EncryptUtils.encryptMD5ToString("1905"), UserInfoStore.loadUserInfo().getPassword());
    }

    @Test
    public void savedPasswordUnlocksAndAWrongOneIsCleared() {
        // A stored hash of "1905" puts the screen into unlock mode.
        UserInfoBean user = new UserInfoBean();
        user.setPassword(EncryptUtils.encryptMD5ToString("1905"));
        UserInfoStore.saveUserInfo(JsonUtil.toJson(user));

        PwdCheckActivity activity = open(new Intent());
        assertEquals("输入解锁密码", title(activity));
        // Unlock mode has no Next button.
        assertEquals(View.GONE, activity.findViewById(R.id.next_tv).getVisibility());
        press(activity, "1234");
        // A wrong code shows the wrong-password toast and clears the entry, but the screen stays
        // open.
        awaitToast("密码错误，请重新输入!");
        assertEquals("", dots(activity));
        assertFalse(activity.isFinishing());

        press(activity, "1905");
        assertEquals(HomeActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Home already open: unlocking only returns to it
        Robolectric.buildActivity(HomeActivity.class).create();
        PwdCheckActivity again = open(new Intent());
        press(again, "1905");
        FrameTestSupport.await(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void cancellingTheRefusedStorageRequestLeavesTheScreensBelowLocked() {
        UserInfoBean user = new UserInfoBean();
        user.setPassword(EncryptUtils.encryptMD5ToString("1905"));
        UserInfoStore.saveUserInfo(JsonUtil.toJson(user));
        // Storage is refused, and Home is created below the lock screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();

        PwdCheckActivity lock = open(new Intent());
        press(lock, "1234");
        ShadowActivity.PermissionsRequest[] asked = new ShadowActivity.PermissionsRequest[1];
        // After the code is entered, the lock screen asks for permissions; the test waits for that
        // request.
        FrameTestSupport.await(() -> (asked[0] = shadowOf(lock).getLastRequestedPermission()) != null);
        // Answers the request with two refusals, one per storage permission, then cancels the
        // dialog that follows.
        lock.onRequestPermissionsResult(asked[0].requestCode, asked[0].requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_tv).performClick();
        assertTrue(lock.isFinishing());
        // Cancelling finishes both the lock screen and Home below it.
        assertTrue(home.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        // The "pwd" extra opens the confirm step, where the agreement text is shown.
        Intent confirm = new Intent().putExtra("pwd", "1905");
        PwdCheckActivity activity = open(confirm);
        TextView text = activity.findViewById(R.id.text_tvnlc);
        Spanned spanned = (Spanned) text.getText();
        // Calls the first clickable span's onClick, as a tap on the link would.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);

        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreeWebActivity.class.getName(), agreement.getComponent().getClassName());
        AgreeWebActivity page = Robolectric.buildActivity(AgreeWebActivity.class, agreement).setup().get();
        // The agreement page shows its title and loads AGREEMENT_URL.
        assertEquals("软件许可协议", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        CustomWebView web = page.findViewById(R.id.web_cwv);
        assertEquals(ApiUrls.WebUrls.AGREEMENT_URL, shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void brokenVaultFolderOffersRestartOrExit() {
        // Replaces the photo folder with a plain file so the vault layout is broken before the
        // lock screen opens.
        FileVault.checkFolderExists();
        FileUtils.delete(FileVault.getPhotoFolder());
        FileIOUtils.writeFileFromString(new File(FileVault.getPhotoFolder()), "not a folder");

        PwdCheckActivity activity = open(new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog offers restart or exit.
        assertEquals("检测到您的应用文件目录结构被损坏，无法正常使用哦！", ((TextView) dialog.findViewById(R.id.tips_content_tv)).getText().toString());
        assertEquals("重启应用", ((TextView) dialog.findViewById(R.id.dialog_sure_tv)).getText().toString());
        TextView exit = dialog.findViewById(R.id.dialog_cancel_tv);
        assertEquals("知道了", exit.getText().toString());
        // Exit closes the dialog and finishes the lock screen.
        exit.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneStateIsAskedOnceWhetherGrantedOrRefused() {
        // Refused at first so that opening the screen has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PHONE);
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            // Cleared each round so both the refused and the granted answer start from a first
            // request.
            SPUtils.getInstance("device_info").clear(true);
            PwdCheckActivity activity = open(new Intent());
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertEquals(PHONE[0], asked.requestedPermissions[0]);
            // The grant is applied before the result is delivered, so permission checks agree with
            // the answer.
            if (answer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
            }
            activity.onRequestPermissionsResult(asked.requestCode, PHONE, new int[]{answer});
            // A device id and device info are stored whichever answer was given.
            String id = DeviceInfoStore.getDeviceId();
            assertFalse(id.isEmpty());
            assertFalse(DeviceInfoStore.getDeviceInfo().isEmpty());

            // A second open asks nothing and keeps the same id.
            PwdCheckActivity again = open(new Intent());
            assertNull(shadowOf(again).getLastRequestedPermission());
            assertEquals(id, DeviceInfoStore.getDeviceId());
        }
    }
}
