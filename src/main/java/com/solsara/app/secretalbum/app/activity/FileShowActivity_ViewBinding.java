/*
 * Binds FileShowActivity's views from its layout into the activity's fields and sends clicks on
 * seven of them to the activity's single onViewClicked method. The constructor looks up each view
 * by id under the given root. It casts the views that back a field and keeps a private reference
 * to every clickable view so that unbind can remove its listener later. The delete, remove and
 * move views get a click listener but no field. unbind clears the activity fields, detaches every
 * listener and drops the target, so a second call throws.
 */
package com.solsara.app.secretalbum.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomShapeTextView;
import com.ralvatix.widget.tablayout.DynamicPagerIndicator;

public class FileShowActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind and doubles as the marker that the bindings
   * are already cleared.
   */
  private FileShowActivity target;

  /**
   * These per-view references exist only so unbind can detach the listeners. For the delete,
   * remove and move views they are the only references held anywhere.
   */
  private View backIvView;

  private View selectAllTvView;

  private View editTvView;

  private View addCstvView;

  private View deleteCstvView;

  private View removeCstvView;

  private View moveCstvView;

  @UiThread
  public FileShowActivity_ViewBinding(FileShowActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set;
    // otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileShowActivity_ViewBinding(final FileShowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using this description in its message, if the id is absent under
    // source. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // Butterknife's debouncing listener ignores a click while an earlier debounced click is still
    // being reset, so rapid taps across these views dispatch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method, and the activity tells the buttons apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectAll_tv, "field 'selectAllTv' and method 'onViewClicked'");
    target.selectAllTv = Utils.castView(view, R.id.selectAll_tv, "field 'selectAllTv'", TextView.class);
    selectAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'editTv' and method 'onViewClicked'");
    target.editTv = Utils.castView(view, R.id.edit_tv, "field 'editTv'", TextView.class);
    editTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are only found and cast, so no private reference is kept for
    // them.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.fileShowVp = Utils.findRequiredViewAsType(source, R.id.fileShow_vp, "field 'fileShowVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.add_cstv, "field 'addCstv' and method 'onViewClicked'");
    target.addCstv = Utils.castView(view, R.id.add_cstv, "field 'addCstv'", CustomShapeTextView.class);
    addCstvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.operationLl = Utils.findRequiredViewAsType(source, R.id.operation_ll, "field 'operationLl'", LinearLayout.class);
    target.fileShowTab = Utils.findRequiredViewAsType(source, R.id.fileShow_tab, "field 'fileShowTab'", DynamicPagerIndicator.class);
    // Bound for the click only: the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.delete_cstv, "method 'onViewClicked'");
    deleteCstvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_cstv, "method 'onViewClicked'");
    removeCstvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.move_cstv, "method 'onViewClicked'");
    moveCstvView = view;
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
    FileShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later call to unbind hits the guard
    // above.
    this.target = null;

    target.backIv = null;
    target.selectAllTv = null;
    target.editTv = null;
    target.titleTv = null;
    target.fileShowVp = null;
    target.addCstv = null;
    target.operationLl = null;
    target.fileShowTab = null;

    // Each anonymous listener captures target. Setting the listener to null stops a view that
    // outlives the activity from keeping it reachable.
    backIvView.setOnClickListener(null);
    backIvView = null;
    selectAllTvView.setOnClickListener(null);
    selectAllTvView = null;
    editTvView.setOnClickListener(null);
    editTvView = null;
    addCstvView.setOnClickListener(null);
    addCstvView = null;
    deleteCstvView.setOnClickListener(null);
    deleteCstvView = null;
    removeCstvView.setOnClickListener(null);
    removeCstvView = null;
    moveCstvView.setOnClickListener(null);
    moveCstvView = null;
  }
}
