/*
 * Butter Knife binding for SelectAddTypeDialog. For each of the four buttons it finds the view,
 * casts it to TextView into the dialog's field, keeps the view in its own field and sets a
 * debouncing click listener that forwards to onViewClicked. unbind reverses this once by nulling
 * the fields, removing the listeners and dropping the held views; a second call throws
 * IllegalStateException.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;

public class SelectAddTypeDialog_ViewBinding implements Unbinder {
  private SelectAddTypeDialog target;

  /**
   * These four view fields exist so unbind can still clear the listeners after the dialog's fields
   * are set to null.
   */
  private View weixinView;

  private View qqView;

  private View allView;

  private View cancelView;

  @UiThread
  public SelectAddTypeDialog_ViewBinding(SelectAddTypeDialog target) {
    // The lookup root is the dialog window's decor view, so the content layout must be in place
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAddTypeDialog_ViewBinding(final SelectAddTypeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and castView throws if the view is not a
    // TextView; both messages name the field.
    view = Utils.findRequiredView(source, R.id.weixin_cstv, "field 'weixinCstv' and method 'onViewClicked'");
    target.weixinCstv = Utils.castView(view, R.id.weixin_cstv, "field 'weixinCstv'", TextView.class);
    weixinView = view;
    // All four listeners forward to the same method, which branches on the clicked view's id. The
    // debouncing base class drops repeat taps that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_cstv, "field 'qqCstv' and method 'onViewClicked'");
    target.qqCstv = Utils.castView(view, R.id.qq_cstv, "field 'qqCstv'", TextView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_cstv, "field 'allCstv' and method 'onViewClicked'");
    target.allCstv = Utils.castView(view, R.id.all_cstv, "field 'allCstv'", TextView.class);
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_cstv, "field 'cancelCstv' and method 'onViewClicked'");
    target.cancelCstv = Utils.castView(view, R.id.cancel_cstv, "field 'cancelCstv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddTypeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weixinCstv = null;
    target.qqCstv = null;
    target.allCstv = null;
    target.cancelCstv = null;

    // Listeners are removed before the held views are dropped, so the views no longer reference
    // the dialog.
    weixinView.setOnClickListener(null);
    weixinView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    allView.setOnClickListener(null);
    allView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
