/*
 * Single-method callback that receives a key code with its KeyEvent and returns a boolean.
 */
package com.ralvatix.webview.lib.callback;

import android.view.KeyEvent;

public interface KeyHandler {
    boolean onKey(int keyCode, KeyEvent event);
}
