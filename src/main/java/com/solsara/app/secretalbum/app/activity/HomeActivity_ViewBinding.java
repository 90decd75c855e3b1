/*
 * Binds HomeActivity's title, toolbar icons, folder list, add button and edit label into its
 * fields. Clicks on four of these views go to the activity's single onViewClicked method. A
 * private reference to each clickable view is kept so that unbind can detach its listener. unbind
 * nulls the six activity fields, detaches the four listeners and drops the target, so calling it
 * twice throws.
 */
package com.solsara.app.secretalbum.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomShapeTextView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept only so unbind can remove the click listeners, which capture target.
   */
  private View newFolderIvView;

  private View moreIvView;

  private View addCstvView;

  private View editTvView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches from the window's decor view, so the activity must already have its content set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The title is bound as a field only; it has no click handler and no private reference.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.newFolder_iv, "field 'newFolderIv' and method 'onViewClicked'");
    target.newFolderIv = Utils.castView(view, R.id.newFolder_iv, "field 'newFolderIv'", ImageView.class);
    newFolderIvView = view;
    // Butterknife's debouncing listener ignores a tap while an earlier debounced click is still
    // being reset, so quick taps on the toolbar open one dialog or popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onViewClicked'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    moreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The folder list is a field only. Its contents and layout manager are set by the activity in
    // loadFolders.
    target.folderRv = Utils.findRequiredViewAsType(source, R.id.folder_rv, "field 'folderRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_cstv, "field 'addCstv' and method 'onViewClicked'");
    target.addCstv = Utils.castView(view, R.id.add_cstv, "field 'addCstv'", CustomShapeTextView.class);
    addCstvView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the guard above.
    this.target = null;

    target.titleTv = null;
    target.newFolderIv = null;
    target.moreIv = null;
    target.folderRv = null;
    target.addCstv = null;
    target.editTv = null;

    // Removing the listeners drops their captured reference to the activity, so views that outlive
    // it do not keep it reachable.
    newFolderIvView.setOnClickListener(null);
    newFolderIvView = null;
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    addCstvView.setOnClickListener(null);
    addCstvView = null;
    editTvView.setOnClickListener(null);
    editTvView = null;
  }
}
