/*
 * Plain subclass of the adapter library's BaseViewHolder that adds nothing to its behaviour.
 */
package com.ralvatix.frame.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 框架列表的ViewHolder
 */
public class FrameQuickHolder extends BaseViewHolder {

    public FrameQuickHolder(View view) {
        super(view);
    }
}
