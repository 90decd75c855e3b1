/*
 * Binds SelectFolderDialog's list and its two buttons from a view tree and routes clicks on both
 * buttons to onViewClicked. unbind clears those references and listeners and may be called only
 * once.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomShapeTextView;

public class SelectFolderDialog_ViewBinding implements Unbinder {
    private SelectFolderDialog target;

    private View sureView;
    private View cancelView;

    @UiThread
    public SelectFolderDialog_ViewBinding(SelectFolderDialog target) {
        // With no root given, lookups start from the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectFolderDialog_ViewBinding(final SelectFolderDialog target, View source) {
        this.target = target;

        View view;
        // Each required view that is missing from the layout causes an exception naming the field.
        target.folderRv = Utils.findRequiredViewAsType(source, R.id.folder_rv, "field 'folderRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.sure_cstv, "field 'sureCstv' and method 'onViewClicked'");
        target.sureCstv = Utils.castView(view, R.id.sure_cstv, "field 'sureCstv'", CustomShapeTextView.class);
        sureView = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, which
        // keeps a double tap from starting a move twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_cstv, "field 'cancelCstv' and method 'onViewClicked'");
        target.cancelCstv = Utils.castView(view, R.id.cancel_cstv, "field 'cancelCstv'", CustomShapeTextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFolderDialog target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.folderRv = null;
        target.sureCstv = null;
        target.cancelCstv = null;

        // Listeners are removed before the view references are dropped.
        sureView.setOnClickListener(null);
        sureView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
