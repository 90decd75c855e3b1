/*
 * Binds AgreeWebActivity's single CustomWebView field from the decor view or from a given source
 * view. unbind clears the field again and throws if it is called a second time.
 */
package com.solsara.app.secretalbum.app.activity.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomWebView;

public class AgreeWebActivity_ViewBinding implements Unbinder {
  private AgreeWebActivity target;

  @UiThread
  public AgreeWebActivity_ViewBinding(AgreeWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreeWebActivity_ViewBinding(AgreeWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the field description if web_cwv is missing or is not a
    // CustomWebView.
    target.webCwv = Utils.findRequiredViewAsType(source, R.id.web_cwv, "field 'webCwv'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreeWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webCwv = null;
  }
}
