// Stand-in for ImmersionBar (com.gyf.immersionbar 3.0): colours the status and navigation bars of
// an activity's or dialog's window and lays the content out under or below them.
package com.gyf.immersionbar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public final class ImmersionBar {

    /** The settings of each host (activity, dialog or fragment), kept until reset. */
    private static final Map<Object, Settings> SETTINGS = new WeakHashMap<>();

    private static final class Settings {
        int statusBarColor = Color.TRANSPARENT;
        int navigationBarColor = Color.BLACK;
        boolean fitsSystemWindows;
        boolean autoDarkMode;
        int statusBarViewId;
        boolean fullScreen;
        BarHide barHide = BarHide.FLAG_SHOW_BAR;
    }

    private final Activity activity;
    private final Window window;
    /** Where statusBarView looks its view up: the fragment's view, else the window. */
    private final View root;
    private final Object host;
    private Settings settings;

    private ImmersionBar(Activity activity, Window window, View root, Object host) {
        this.activity = activity;
        this.window = window;
        this.root = root;
        this.host = host;
        settings = SETTINGS.get(host);
        if (settings == null) {
            settings = new Settings();
            SETTINGS.put(host, settings);
        }
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow(), null, activity);
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return new ImmersionBar(activity, dialog.getWindow(), null, dialog);
    }

    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        return new ImmersionBar(activity, activity.getWindow(), fragment.getView(), fragment);
    }

    public static ImmersionBar with(DialogFragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment.getDialog().getWindow(), null, fragment);
    }

    /** Forgets the settings of the dialog. */
    public static void destroy(Activity activity, Dialog dialog) {
        SETTINGS.remove(dialog);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        settings.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        settings.navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** true pads the content below the status bar; false lets it run under the bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        settings.fitsSystemWindows = fits;
        return this;
    }

    /** true gives dark bar icons on a light bar colour. */
    public ImmersionBar autoDarkModeEnable(boolean enable) {
        settings.autoDarkMode = enable;
        return this;
    }

    /** The view takes the status bar's height, so that what follows it starts below the bar. */
    public ImmersionBar statusBarView(int viewId) {
        settings.statusBarViewId = viewId;
        return this;
    }

    /** true lets the content run under the navigation bar as well. */
    public ImmersionBar fullScreen(boolean fullScreen) {
        settings.fullScreen = fullScreen;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        settings.barHide = barHide;
        return this;
    }

    /** Back to the defaults: transparent status bar, black navigation bar, nothing else. */
    public ImmersionBar reset() {
        settings = new Settings();
        SETTINGS.put(host, settings);
        return this;
    }

    public void init() {
        // Below Lollipop this stub does nothing, while the library on KitKat makes the status bar
        // translucent and draws its colour with an added view.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(settings.statusBarColor);
        window.setNavigationBarColor(settings.navigationBarColor);

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (settings.fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (settings.autoDarkMode && isLight(settings.statusBarColor) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (settings.autoDarkMode && isLight(settings.navigationBarColor) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        if (settings.barHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        ViewGroup content = window.findViewById(android.R.id.content);
        View contentRoot = content == null ? null : content.getChildAt(0);
        if (contentRoot != null) {
            contentRoot.setFitsSystemWindows(settings.fitsSystemWindows);
            contentRoot.requestApplyInsets();
        }
        View statusBarView = settings.statusBarViewId == 0 ? null
                : root != null ? root.findViewById(settings.statusBarViewId) : window.findViewById(settings.statusBarViewId);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            if (params != null) {
                params.height = statusBarHeight();
                statusBarView.setLayoutParams(params);
            }
        }
    }

    private static boolean isLight(int color) {
        return Color.alpha(color) != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
