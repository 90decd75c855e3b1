/*
 * Callbacks for the sure and cancel buttons of a tips dialog; each receives the dialog.
 */
package com.ralvatix.frame.impl;

import android.app.Dialog;

/**
 * 提示对话框按钮回调
 */
public interface ITipsDialog {
    void onSure(Dialog dialog);

    void onCancel(Dialog dialog);
}
