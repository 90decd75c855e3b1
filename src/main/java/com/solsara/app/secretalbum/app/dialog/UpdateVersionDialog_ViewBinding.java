/*
 * Connects `UpdateVersionDialog`'s annotated fields and click handler to its layout through
 * ButterKnife's `Unbinder`. The constructor looks up each required view in `source` and assigns it
 * to the dialog's field. It also attaches a debouncing listener to the three buttons, each
 * forwarding to `onViewClicked`. `unbind` reverses this by clearing the dialog's fields and the
 * stored buttons' listeners, and it may run only once.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomShapeTextView;

public class UpdateVersionDialog_ViewBinding implements Unbinder {
  private UpdateVersionDialog target;

  /**
   * Kept only so `unbind` can detach their click listeners.
   */
  private View cancelView;
  private View sureView;
  private View sure2View;

  @UiThread
  public UpdateVersionDialog_ViewBinding(UpdateVersionDialog target) {
    // Binds against the dialog window's decor view, so the window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateVersionDialog_ViewBinding(final UpdateVersionDialog target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an error naming the field if the layout lacks the id or
    // the view has the wrong type.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel_tv, "field 'dialogCancelTv' and method 'onViewClicked'");
    target.dialogCancelTv = Utils.castView(view, R.id.dialog_cancel_tv, "field 'dialogCancelTv'", CustomShapeTextView.class);
    cancelView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the dialog's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sure_tv, "field 'dialogSureTv' and method 'onViewClicked'");
    target.dialogSureTv = Utils.castView(view, R.id.dialog_sure_tv, "field 'dialogSureTv'", CustomShapeTextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.noForceUpdateLl = Utils.findRequiredViewAsType(source, R.id.noForceUpdate_ll, "field 'noForceUpdateLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_sure2_tv, "field 'dialogSure2Tv' and method 'onViewClicked'");
    target.dialogSure2Tv = Utils.castView(view, R.id.dialog_sure2_tv, "field 'dialogSure2Tv'", CustomShapeTextView.class);
    sure2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.forceUpdateLl = Utils.findRequiredViewAsType(source, R.id.forceUpdate_ll, "field 'forceUpdateLl'", LinearLayout.class);
    target.operationLl = Utils.findRequiredViewAsType(source, R.id.operation_ll, "field 'operationLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateVersionDialog target = this.target;
    // A second call throws, because the first call nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.dialogCancelTv = null;
    target.dialogSureTv = null;
    target.noForceUpdateLl = null;
    target.dialogSure2Tv = null;
    target.forceUpdateLl = null;
    target.operationLl = null;

    // Removing the listeners drops their references to the dialog, so the views no longer hold it.
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    sure2View.setOnClickListener(null);
    sure2View = null;
  }
}
