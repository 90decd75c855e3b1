/*
 * Checks ActivityLauncher.LaunchBuilder together with ActivityStack. Activities built under
 * FrameApplication are registered in the stack, and a launch can start a target with extras while
 * finishing another screen by class. The three empty Activity subclasses exist only as distinct
 * classes to find, start and finish.
 */
package com.ralvatix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvatix.frame.FrameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class ActivityLauncherTest {
    public static class SplashScreen extends Activity {
    }

    public static class CheckScreen extends Activity {
    }

    public static class HomeScreen extends Activity {
    }

    @Test
    public void launchesTheTargetAndFinishesByClass() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Activity check = Robolectric.buildActivity(CheckScreen.class).setup().get();
        // Only built activities are in the stack, and HomeScreen has never been built.
        assertTrue(ActivityStack.getInstance().isActivityExist(SplashScreen.class));
        assertFalse(ActivityStack.getInstance().isActivityExist(HomeScreen.class));

        Bundle extras = new Bundle();
        extras.putString("webUrl", "http://127.0.0.1/");
        // setFinishCurrent(false) keeps the launching screen open, while setFinishClass finishes
        // the SplashScreen and drops it from the stack.
        new ActivityLauncher.LaunchBuilder(check).setTargetClass(HomeScreen.class).setExtras(extras)
                .setFinishCurrent(false).setFinishClass(SplashScreen.class).launch();
        Intent started = shadowOf(check).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/", started.getStringExtra("webUrl"));
        assertTrue(splash.isFinishing());
        assertFalse(check.isFinishing());
        assertFalse(ActivityStack.getInstance().isActivityExist(SplashScreen.class));

        // exitApp finishes what remains, here the check screen.
        ActivityStack.getInstance().exitApp();
        assertTrue(check.isFinishing());
    }
}
