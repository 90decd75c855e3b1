package com.ralvatix.webview.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.ralvatix.webview.lib.callback.KeyHandler;
import com.ralvatix.webview.lib.callback.WebCallback;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/**
 * 基于AgentWeb的Activity类
 */

public abstract class BaseAgentWebActivity<F extends BaseAgentWebFragment> extends RxFragmentActivity implements WebCallback {

    protected Activity activity;
    private BaseAgentWebFragment fragment;

    public BaseAgentWebActivity() {
        this.activity = this;
    }

    /**
     * Opens the given subclass (this class is abstract). The URL travels in the intent extras
     * under the key "webUrl".
     */
    public static void start(Activity context, Class<? extends BaseAgentWebActivity> activityClass, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, activityClass);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A layout id of 0 falls back to the library layout. Any layout used must contain
        // container_framelayout, because the fragment is added there.
        if (0 != getLayoutId()) {
            setContentView(getLayoutId());
        } else {
            setContentView(R.layout.activity_base_agent_web);
        }
        // shouldInitStatusBar returns true here, so initStatusBar runs on every create unless a
        // subclass overrides one of them.
        if (shouldInitStatusBar()) {
            initStatusBar();
        }
        // createFragment is called twice on a fresh start: once for the null check and once for
        // the instance kept. It must return non-null both times.
        if (createFragment() != null) {
            if (savedInstanceState == null) {
                fragment = createFragment();
                if (!fragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container_framelayout, fragment, getFragmentTag()).show(fragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
                }
            } else {
                // After recreation the fragment manager restores the fragment. It is found by the
                // tag used when it was added, so getFragmentTag must return the same value across
                // recreation.
                fragment = (BaseAgentWebFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyHandler fragment = this.fragment;
        if (fragment != null) {
            // Keys go to the fragment first. Only keys it does not consume reach the activity's
            // default handling.
            return !fragment.onKey(keyCode, event) ? super.onKeyDown(keyCode, event) : true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean shouldInitStatusBar() {
        return true;
    }

    @Override
    public void initStatusBar() {
    }

    protected abstract int getLayoutId();

    protected abstract F createFragment();

    @Override
    public String getFragmentTag() {
        return BaseAgentWebFragment.class.getName();
    }
}
