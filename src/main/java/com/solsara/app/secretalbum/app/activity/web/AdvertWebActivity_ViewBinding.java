/*
 * Connects AdvertWebActivity's view fields and click handler to views found under a source view,
 * and undoes that in unbind. The one-argument constructor uses the window's decor view as the
 * source. unbind may run only once, because a second call finds target null and throws.
 */
package com.solsara.app.secretalbum.app.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomWebView;

public class AdvertWebActivity_ViewBinding implements Unbinder {
  private AdvertWebActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View backView;

  @UiThread
  public AdvertWebActivity_ViewBinding(AdvertWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertWebActivity_ViewBinding(final AdvertWebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if back_iv is not under the source view.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backView = view;
    // Clicks reach onViewClicked through a debouncing listener, which drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.webCwv = Utils.findRequiredViewAsType(source, R.id.web_cwv, "field 'webCwv'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of clearing the fields
    // twice.
    this.target = null;

    target.backIv = null;
    target.webCwv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
