// Stand-in for AgentWeb's AgentWebConfig.
package com.just.agentweb;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;
import java.util.Locale;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** Lets the web views be inspected from a desktop browser. */
    public static void debug() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /** Deletes the web view's caches from the app's cache folder. */
    public static void clearDiskCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).contains("webview")) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
