/*
 * Robolectric tests of the splash screen's three paths. With no cached launch picture it forwards
 * to PwdCheckActivity at once. With a cached picture it shows the picture and forwards only after
 * a three-second wait. A tap on the picture opens AgentWebActivity on the cached link instead, and
 * back from there opens PwdCheckActivity and finishes the splash. Each test starts with the
 * device_info preferences cleared and no launch_image.png, and the computation scheduler is
 * replaced by a TestScheduler, so the wait passes only when waitSplash moves the clock.
 */
package com.solsara.app.secretalbum.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralvatix.frame.FrameTestSupport;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.web.AgentWebActivity;
import com.solsara.app.secretalbum.app.activity.web.AgentWebFragment;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Put into the cached launch JSON by cacheLaunchPicture; the tap test expects it in the web
     * screen's "webUrl" extra and as the page's last loaded URL.
     */
    private static final String LINK = "https://example.com/launch-link";

    /**
     * Virtual clock: time passes only through advanceTimeBy, so a delay on the computation
     * scheduler never fires by itself during a test.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        FrameTestSupport.mountStorage();
        // Clearing device_info and deleting the image file drop any launch picture an earlier test
        // cached, so the first test really sees the no-picture path.
        SPUtils.getInstance("device_info").clear(true);
        FileUtils.delete(new File(RuntimeEnvironment.getApplication().getFilesDir(), "launch_image.png"));
        // Must be set before start(): Schedulers.computation() then returns the test clock, so the
        // splash delay waits for waitSplash instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Undoes the hook so later tests in the same JVM get the real schedulers again.
        RxJavaPlugins.reset();
    }

    private static SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() runs create, start and resume; idling the main looper then runs any posted work,
        // such as the immediate forward when no picture is cached.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * An 8x8 bitmap plus JSON whose data.url is LINK is the cached state that makes the splash
     * show a picture instead of forwarding at once.
     */
    private static void cacheLaunchPicture() {
        DeviceInfoStore.saveLaunchImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        DeviceInfoStore.saveLaunchJson("{\"data\":{\"url\":\"" + LINK + "\"}}");
    }

    private void waitSplash() {
        // Three virtual seconds cover the splash wait; the looper is drained afterwards because
        // the timer's result is delivered on the main thread.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensPwdCheck(Intent intent) {
        assertEquals(PwdCheckActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Depth-first search returning the first WebView in the tree, or null if there is none; the
     * web fragment's WebView is reached without a view id this way.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void withoutLaunchPictureGoesStraightToThePasswordScreen() {
        SplashActivity splash = start();
        // getNextStartedActivity removes the intent from the queue, so a repeated call would
        // return the next one or null.
        assertOpensPwdCheck(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchPictureShowsThenTheWaitOpensThePasswordScreen() {
        cacheLaunchPicture();
        SplashActivity splash = start();
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_iv)).getDrawable());
        // Nothing has started yet: a shown picture holds the splash open until the clock moves.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        waitSplash();
        assertOpensPwdCheck(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOpensTheLinkAndBackFromThereOpensThePasswordScreen() {
        cacheLaunchPicture();
        SplashActivity splash = start();
        splash.findViewById(R.id.splash_iv).performClick();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(LINK, link.getStringExtra("webUrl"));
        assertTrue(link.getBundleExtra("bundle").getBoolean(AgentWebFragment.splashToHereKey));
        // Once the link is open, the timer firing must start nothing and leave the splash open;
        // the forward is left to the web screen's back press.
        waitSplash();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The captured intent carries the url and the bundle with splashToHereKey, so the web
        // activity is built exactly as the tap would start it.
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(findWebView(web.getWindow().getDecorView()));
        assertEquals(LINK, page.getLastLoadedUrl());
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back on the web screen started from the splash opens the password screen, and the splash
        // that stayed behind is finishing by now as well.
        assertOpensPwdCheck(shadowOf(web).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
