/*
 * Robolectric tests of the web screens, started from a bare FragmentActivity host.
 * AdvertWebActivity and AgentWebActivity are started through their own start helpers, each real
 * activity is then built from the intent captured on the host, and the tests check the WebView's
 * last loaded URL and the result of pressing back. HelpFragment is attached to the host directly
 * and checked to load the help URL.
 */
package com.solsara.app.secretalbum.app.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.widget.CustomWebView;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.PwdCheckActivity;
import com.solsara.app.secretalbum.app.fragment.HelpFragment;
import com.solsara.app.secretalbum.config.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static final String URL = ApiUrls.SERVER + "web/page.html";

    /**
     * Rebuilt before each test; only its queue of started activities and its fragment manager are
     * used.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        FrameTestSupport.mountStorage();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Depth-first search returning the first WebView in the view tree, or null, for the AgentWeb
     * screen, whose WebView is looked up without a view id.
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

    /**
     * Sends the down and up pair that a hardware back press delivers, so a handler that reacts to
     * either event is reached.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void advertPageLoadsItsUrlAndBackOpensThePasswordScreen() {
        // start only queues an intent on the host; the advert activity itself is built from that
        // intent on the next lines.
        AdvertWebActivity.start(host, "广告", URL);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AdvertWebActivity advert = Robolectric.buildActivity(AdvertWebActivity.class, intent).setup().get();
        // CustomWebView wraps the actual WebView; getWebView gives the view whose shadow records
        // loadUrl calls.
        CustomWebView web = advert.findViewById(R.id.web_cwv);
        assertEquals(URL, shadowOf(web.getWebView()).getLastLoadedUrl());

        // Back on the advert page starts the password screen and finishes the advert activity.
        back(advert);
        assertEquals(PwdCheckActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
        assertTrue(advert.isFinishing());
    }

    @Test
    public void agentWebPassesUrlAndFlagsToItsFragment() {
        Bundle flags = new Bundle();
        // Set to false, this flag is expected to reach the fragment and hide its toolbar, which is
        // checked through rl_toolbar being GONE.
        flags.putBoolean(AgentWebFragment.showToolBarKey, false);
        AgentWebActivity.start(host, URL, flags);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AgentWebActivity activity = Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
        // Idling lets the fragment and its posted work run before the loaded URL and the toolbar
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URL, shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(com.ralvatix.webview.lib.R.id.rl_toolbar).getVisibility());

        // Without splashToHereKey in the bundle, back only finishes the activity and starts
        // nothing, unlike the splash flow.
        back(activity);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void helpFragmentLoadsTheHelpPage() {
        HelpFragment help = new HelpFragment();
        // commitNow attaches the fragment synchronously, so getView() already returns its view on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, help).commitNow();
        CustomWebView web = help.getView().findViewById(R.id.web_cwv);
        assertEquals(ApiUrls.WebUrls.HELP_URL, shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
