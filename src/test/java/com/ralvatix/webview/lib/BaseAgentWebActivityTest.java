/*
 * Runs a minimal BaseAgentWebActivity subclass under Robolectric and checks that its WebView
 * loaded the URL given in the fragment arguments, sending the one header the fragment supplies.
 * The test then opens the more sheet from iv_more and clicks its 刷新 row, which must reload the
 * page and close the sheet. It feeds onPageFinished so that a reopened sheet names the page host,
 * sends a back key pair that must finish the activity, and checks that the static start helper
 * builds an intent with the target class and a webUrl extra. Two recursive helpers find views
 * inside the fragment content and the dialog.
 */
package com.ralvatix.webview.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseAgentWebActivityTest {

    private static final String URL = "https://m.example.com/help/index.html";

    /**
     * Subclass whose getHeaders result, a single token entry, must appear on the WebView's last
     * load.
     */
    public static class WebFragment extends BaseAgentWebFragment {
        @Override
        public Map<String, String> getHeaders() {
            return Collections.singletonMap("token", "t1");
        }
    }

    public static class WebActivity extends BaseAgentWebActivity<WebFragment> {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected WebFragment createFragment() {
            // The URL reaches the fragment only through its arguments under URL_KEY, and the test
            // asserts this same URL as the last loaded one.
            Bundle bundle = new Bundle();
            bundle.putString(BaseAgentWebFragment.URL_KEY, URL);
            WebFragment fragment = new WebFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, checking the
     * root before its children in index order; returns null when none matches. The WebView is
     * found by type rather than by id.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same depth-first walk as find, matching a TextView whose current text equals the
     * given string exactly; it reaches sheet rows by their label.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensUrlWithHeadersAndServesMoreSheetAndBack() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        WebActivity activity = controller.get();
        // Idling runs work posted during setup before the WebView is searched and its shadow read.
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(R.id.container_framelayout);
        WebView webView = find(content, WebView.class);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals("t1", shadow.getLastAdditionalHttpHeaders().get("token"));

        content.findViewById(R.id.iv_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The click goes to the label's parent, the row container; it must count exactly one
        // reload and dismiss the sheet.
        View refresh = findText(sheet.getWindow().getDecorView(), "刷新");
        ((View) refresh.getParent()).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        assertFalse(sheet.isShowing());

        // Calling onPageFinished on the registered client makes the page known, so the reopened
        // sheet's source line must name m.example.com, the host part of URL.
        shadow.getWebViewClient().onPageFinished(webView, URL);
        content.findViewById(R.id.iv_more).performClick();
        // getLatestDialog now returns the newly opened sheet, not the dismissed one.
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.webSourceTips_tv);
        assertEquals("网页由 m.example.com 提供", tips.getText().toString());

        // Both down and up are dispatched, and the activity is expected to be finishing
        // afterwards.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // start is called on the finishing activity; Robolectric still records the intent, which
        // is read back for its class name and webUrl extra.
        BaseAgentWebActivity.start(activity, WebActivity.class, URL);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra("webUrl"));
    }
}
