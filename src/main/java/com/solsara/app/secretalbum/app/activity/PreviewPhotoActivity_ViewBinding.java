/*
 * Connects PreviewPhotoActivity's annotated view fields and its click handler to views found under
 * a root view, and undoes that on unbind. Each lookup is required and fails if the view is missing
 * or of another type. The four clickable views send taps through debouncing listeners to
 * onViewClicked and are kept so their listeners can be cleared later.
 */
package com.solsara.app.secretalbum.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.PreviewViewPager;

public class PreviewPhotoActivity_ViewBinding implements Unbinder {
  private PreviewPhotoActivity target;

  /**
   * Clickable views held only so unbind() can detach their listeners.
   */
  private View view2131230828;

  private View view2131230797;

  private View view2131231001;

  private View view2131230950;

  @UiThread
  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target) {
    // Uses the activity's decor view as the root, so the layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewPhotoActivity_ViewBinding(final PreviewPhotoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error thrown when the view cannot
    // be found or cast.
    target.photoVp = Utils.findRequiredViewAsType(source, R.id.photo_vp, "field 'photoVp'", PreviewViewPager.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    view2131230828 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cancelLl = Utils.findRequiredViewAsType(source, R.id.cancel_ll, "field 'cancelLl'", LinearLayout.class);
    target.positionTv = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'positionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_tv, "field 'deleteTv' and method 'onViewClicked'");
    target.deleteTv = Utils.castView(view, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_tv, "field 'removeTv' and method 'onViewClicked'");
    target.removeTv = Utils.castView(view, R.id.remove_tv, "field 'removeTv'", TextView.class);
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.move_tv, "field 'moveTv' and method 'onViewClicked'");
    target.moveTv = Utils.castView(view, R.id.move_tv, "field 'moveTv'", TextView.class);
    view2131230950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deleteRemoveLl = Utils.findRequiredViewAsType(source, R.id.deleteRemove_ll, "field 'deleteRemoveLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPhotoActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbinding.
    target.photoVp = null;
    target.cancelTv = null;
    target.cancelLl = null;
    target.positionTv = null;
    target.deleteTv = null;
    target.removeTv = null;
    target.moveTv = null;
    target.deleteRemoveLl = null;

    // Detaching each listener drops its reference to the activity; the views must still be set, so
    // this runs only once.
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131231001.setOnClickListener(null);
    view2131231001 = null;
    view2131230950.setOnClickListener(null);
    view2131230950 = null;
  }
}
