/*
 * Builds a CustomWebView and wires it with setup to a title TextView and a five-argument listener.
 * It then checks two paths: a title received by the chrome client is copied into the TextView, and
 * a call on the JavaScript interface registered as android reaches the listener once the main
 * looper has run.
 */
package com.ralvatix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomWebViewTest {

    @Test
    public void showsPageTitleAndPassesBridgeCallToListener() throws Exception {
        CustomWebView view = new CustomWebView(RuntimeEnvironment.getApplication());
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        StringBuilder calls = new StringBuilder();
        view.setup(title, (type, url, adId, adName, groupId) ->
                calls.append(type).append(url).append(adId).append(adName).append(groupId));
        WebView webView = view.getWebView();

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "帮助");
        assertEquals("帮助", title.getText().toString());

        // The bridge is reached by reflection through its runtime class; onAction takes four
        // strings and a long.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method onAction = bridge.getClass().getMethod("onAction", String.class, String.class, String.class, String.class, long.class);
        onAction.setAccessible(true);
        onAction.invoke(bridge, "1", "http://a", "7", "ad", 9L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1http://a7ad9", calls.toString());
    }
}
