/*
 * Binds the list RecyclerView into VideoShowFragment.videoRv and fails at bind time if
 * R.id.video_rv is missing. unbind nulls the field, and a second call throws because target is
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

public class VideoShowFragment_ViewBinding implements Unbinder {
  private VideoShowFragment target;

  @UiThread
  public VideoShowFragment_ViewBinding(VideoShowFragment target, View source) {
    this.target = target;

    target.videoRv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'videoRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRv = null;
  }
}
