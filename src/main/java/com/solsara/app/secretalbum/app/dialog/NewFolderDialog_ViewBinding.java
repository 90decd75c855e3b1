/*
 * Butter Knife binding for NewFolderDialog: it finds the input field and the two buttons in the
 * dialog's view tree and assigns them to the dialog's fields. Clicks on both buttons go to
 * onViewClicked, which tells them apart by view id. unbind clears the fields and the listeners and
 * can run only once.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomShapeTextView;

public class NewFolderDialog_ViewBinding implements Unbinder {
  private NewFolderDialog target;

  /**
   * Held only so unbind can detach the click listener; the sure button's view is kept the same
   * way.
   */
  private View cancelView;

  private View sureView;

  @UiThread
  public NewFolderDialog_ViewBinding(NewFolderDialog target) {
    // Uses the window's decor view as the lookup root, so the dialog's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFolderDialog_ViewBinding(final NewFolderDialog target, View source) {
    this.target = target;

    View view;
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'inputEt'", EditText.class);
    // A missing id makes Butter Knife throw, with this text naming the field and the method in the
    // message.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_tv, "field 'dialogCancelTv' and method 'onViewClicked'");
    target.dialogCancelTv = Utils.castView(view, R.id.dialog_cancel_tv, "field 'dialogCancelTv'", CustomShapeTextView.class);
    cancelView = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap does not run
    // onViewClicked twice.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFolderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEt = null;
    target.dialogCancelTv = null;
    target.dialogSureTv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
