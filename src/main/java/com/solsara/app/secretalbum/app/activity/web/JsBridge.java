/*
 * Exposes one method, close, to page JavaScript through @JavascriptInterface.
 */
package com.solsara.app.secretalbum.app.activity.web;

import android.webkit.JavascriptInterface;

public class JsBridge {

    public JsBridge() {
        super();
    }

    @JavascriptInterface
    public void close() {
    }
}
