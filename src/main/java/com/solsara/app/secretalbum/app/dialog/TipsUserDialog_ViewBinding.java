/*
 * Looks up TipsUserDialog's two buttons and its message text from a view tree and stores them in
 * the dialog's fields. Unlike SelectFolderDialog_ViewBinding, it attaches no click listeners, so
 * unbind only clears the fields.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.CustomShapeTextView;

public class TipsUserDialog_ViewBinding implements Unbinder {
    private TipsUserDialog target;

    @UiThread
    public TipsUserDialog_ViewBinding(TipsUserDialog target) {
        // With no root given, lookups start from the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TipsUserDialog_ViewBinding(TipsUserDialog target, View source) {
        this.target = target;

        // A layout missing any of these ids makes the lookup throw, with the field name in the
        // message.
        target.dialogCancelTv = Utils.findRequiredViewAsType(source, R.id.dialog_cancel_tv, "field 'dialogCancelTv'", CustomShapeTextView.class);
        target.dialogSureTv = Utils.findRequiredViewAsType(source, R.id.dialog_sure_tv, "field 'dialogSureTv'", CustomShapeTextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TipsUserDialog target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogCancelTv = null;
        target.dialogSureTv = null;
        target.contentTv = null;
    }
}
