/*
 * Swaps a view inside its parent for another layout at the same child index and with the original
 * layout params, and can put the original back. The parent, index and params are captured on the
 * first successful swap. currentView tracks whichever view was shown last.
 */
package com.ralvatix.frame.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在父布局中用加载的布局替换原view，restoreView换回原view
 */
public class VaryViewHelper implements IVaryViewHelper {
    private final View view;
    /**
     * Captured in showLayout rather than the constructor, because the view may not be attached to
     * a parent yet.
     */
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
        this.currentView = view;
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated without a parent, so the root's own XML layout params are dropped; showLayout
        // uses the original view's params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null, false);
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void showLayout(View layout) {
        if (parentView == null) {
            // 第一次替换时记下原view的位置
            parentView = (ViewGroup) view.getParent();
            // With no parent yet, nothing is swapped or remembered, and currentView keeps its old
            // value; a later call tries again.
            if (parentView == null) return;
            viewIndex = parentView.indexOfChild(view);
            params = view.getLayoutParams();
        }
        currentView = layout;
        // Skips the swap when the layout is already at that index, for example when restoreView
        // runs while the original is showing.
        if (parentView.getChildAt(viewIndex) != layout) {
            // Detaches the layout from any previous parent, because addView throws if the child
            // already has one.
            if (layout.getParent() != null) ((ViewGroup) layout.getParent()).removeView(layout);
            parentView.removeViewAt(viewIndex);
            parentView.addView(layout, viewIndex, params);
        }
    }
}
