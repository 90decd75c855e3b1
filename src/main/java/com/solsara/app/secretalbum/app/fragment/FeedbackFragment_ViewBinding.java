/*
 * Attaches FeedbackFragment's views by id and sends clicks on the add-picture and submit buttons
 * to onViewClicked. unbind undoes both. Every lookup is required, so a layout missing one of these
 * ids fails at bind time with the quoted field description.
 */
package com.solsara.app.secretalbum.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomShapeTextView;
import com.ralvatix.widget.CustomShapeView;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * The clicked views are kept so unbind can still detach their listeners after the fragment's
   * fields are nulled.
   */
  private View addPicView;
  private View submitView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addPic_csv, "field 'addPicCsv' and method 'onViewClicked'");
    target.addPicCsv = Utils.castView(view, R.id.addPic_csv, "field 'addPicCsv'", CustomShapeView.class);
    addPicView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable
    // step posted by the first click. This keeps a fast double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.uploadListLl = Utils.findRequiredViewAsType(source, R.id.uploadList_ll, "field 'uploadListLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_cstv, "field 'submitCstv' and method 'onViewClicked'");
    target.submitCstv = Utils.castView(view, R.id.submit_cstv, "field 'submitCstv'", CustomShapeTextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.contactEt = Utils.findRequiredViewAsType(source, R.id.contact_et, "field 'contactEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addPicCsv = null;
    target.uploadListLl = null;
    target.submitCstv = null;
    target.contentEt = null;
    target.contactEt = null;

    // Listeners are removed only after the fields are cleared, which is why the two views were
    // held separately.
    addPicView.setOnClickListener(null);
    addPicView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
