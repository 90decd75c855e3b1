/*
 * Binds the help screen's back icon, tab indicator and pager into HelpAndFeedbackActivity's
 * fields, and routes back-icon clicks to the activity's onViewClicked. Only the back icon's view
 * is kept privately, because it is the only view with a listener to remove. unbind clears the
 * fields, detaches that listener and drops the target, so a second call throws.
 */
package com.solsara.app.secretalbum.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.tablayout.DynamicPagerIndicator;

public class HelpAndFeedbackActivity_ViewBinding implements Unbinder {
  private HelpAndFeedbackActivity target;

  private View backIvView;

  @UiThread
  public HelpAndFeedbackActivity_ViewBinding(HelpAndFeedbackActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpAndFeedbackActivity_ViewBinding(final HelpAndFeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // The anonymous listener captures target, which is why unbind must set it to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.helpTab = Utils.findRequiredViewAsType(source, R.id.help_tab, "field 'helpTab'", DynamicPagerIndicator.class);
    target.helpVp = Utils.findRequiredViewAsType(source, R.id.help_vp, "field 'helpVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAndFeedbackActivity target = this.target;
    // Clearing target on the next line means a repeated unbind throws here and does not null
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.helpTab = null;
    target.helpVp = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
