/*
 * Checks PermissionRequester's three outcomes through a callback that logs each answer as a
 * string: granted, refused, and refused with never-ask-again. A permission already held answers at
 * once. Otherwise the system request is captured from the activity and answered by hand.
 * PermissionSettings.openAppSettings is then checked to open this app's details settings page in a
 * new task.
 */
package com.ralvatix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.ralvatix.frame.FrameApplication;
import com.ralvatix.util.impl.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class PermissionRequesterTest {
    /**
     * Holds answers in arrival order; each test instance starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Logs "granted", or "refused:" followed by the never-ask-again flag.
     */
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void permissionSuccess() {
            answers.add("granted");
        }

        @Override
        public void permissionRefuse(boolean neverAskAgain) {
            answers.add("refused:" + neverAskAgain);
        }
    };

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Already granted, so the callback fires during the call without any system request.
        PermissionRequester.requestPermissions(activity, callback, Manifest.permission.CAMERA);
        assertEquals(List.of("granted"), answers);
    }

    @Test
    public void theSystemAnswerDecidesAndARefusalCanOpenTheAppSettings() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        FragmentActivity activity = null;
        // The three rounds answer GRANTED, then DENIED, then DENIED.
        for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}) {
            // one request per screen, as the system allows; the second refusal comes with
            // "don't ask again", when the system shows no rationale any more
            activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            for (String permission : storage) {
                // answers.size() is 0, then 1, then 2, so rationale is true in the first two
                // rounds and false in the third. A refusal with no rationale is the one reported
                // as never-ask-again true.
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, answers.size() < 2);
            }
            PermissionRequester.requestPermissions(activity, callback, storage);
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // Both storage permissions are asked together, in the given order.
            assertEquals(List.of(storage), List.of(asked.requestedPermissions));
            // Answers with the request code actually used and the same result for both
            // permissions.
            activity.onRequestPermissionsResult(asked.requestCode, storage, new int[]{result, result});
        }
        assertEquals(List.of("granted", "refused:false", "refused:true"), answers);

        // Opens the settings from the last screen built; the intent must target this package and
        // carry NEW_TASK.
        PermissionSettings.openAppSettings(activity, true);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
