package com.ralvatix.frame.mvp.view;

import android.content.Context;
import android.view.View;

/**
 * VaryViewHelperController always calls inflate and then showLayout with the returned view, and
 * calls restoreView to go back.
 */
public interface IVaryViewHelper {

    /**
     * 根据layoutId加载布局
     * <p/>
     * 显示布局使用 {@link #showLayout}
     *
     * @param layoutId layout id
     * @return inflate view
     */
    View inflate(int layoutId);

    View getCurrentLayout();

    void restoreView();

    View getView();

    Context getContext();

    /**
     * 显示布局
     *
     * @param view
     */
    void showLayout(View view);
}
