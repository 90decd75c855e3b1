/*
 * Butter Knife binding for DownloadApkDialog: the constructor finds the progress bar and the
 * percent label in the dialog's view tree and assigns them to its fields, and throws if either id
 * is missing or has the wrong type. unbind nulls the fields again.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;

public class DownloadApkDialog_ViewBinding implements Unbinder {
  private DownloadApkDialog target;

  @UiThread
  public DownloadApkDialog_ViewBinding(DownloadApkDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the layout must already be set on
    // the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadApkDialog_ViewBinding(DownloadApkDialog target, View source) {
    this.target = target;

    target.downloadPb = Utils.findRequiredViewAsType(source, R.id.download_pb, "field 'downloadPb'", ProgressBar.class);
    target.valuesTv = Utils.findRequiredViewAsType(source, R.id.values_tv, "field 'valuesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadApkDialog target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadPb = null;
    target.valuesTv = null;
  }
}
