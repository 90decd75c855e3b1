/*
 * Binds the grid RecyclerView into PhotoShowFragment.photoRv and fails at bind time if
 * R.id.photo_rv is missing. unbind nulls the field, and a second call throws because target is
 * already cleared.
 */
package com.solsara.app.secretalbum.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;

public class PhotoShowFragment_ViewBinding implements Unbinder {
  private PhotoShowFragment target;

  @UiThread
  public PhotoShowFragment_ViewBinding(PhotoShowFragment target, View source) {
    this.target = target;

    target.photoRv = Utils.findRequiredViewAsType(source, R.id.photo_rv, "field 'photoRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoRv = null;
  }
}
