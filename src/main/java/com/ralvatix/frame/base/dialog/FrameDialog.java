/*
 * Base dialog that inflates getLayoutId() in its constructor, sets it as content, binds
 * ButterKnife and applies the cancel flags. Bound views can therefore be used as soon as the
 * object exists. On the first show, Dialog calls onCreate, which applies setGravity() and sizes
 * the window from the root's XML layout params, then calls initView. getLayoutId, isCancelable and
 * isCanceledOnTouchOutside run inside the super constructor, so they must not read subclass
 * fields.
 */
package com.ralvatix.frame.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * Dialog基类：构造时加载getLayoutId()并绑定ButterKnife，构造后即可使用绑定的view；
 * 首次显示时设置位置并调用initView（子类的字段在super()之后才赋值）
 */
public abstract class FrameDialog extends Dialog {
    protected View rootView;

    public FrameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The throwaway FrameLayout parent, with attachToRoot false, only makes the inflater turn
        // the root's layout_width and layout_height into LayoutParams; without a parent,
        // getLayoutParams() would be null here and again in onCreate.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), new FrameLayout(context), false);
        setContentView(rootView, rootView.getLayoutParams());
        ButterKnife.bind(this, rootView);
        // 在构造中设置，调用者在show()之前的setCancelable仍然有效
        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(setGravity());
        // The window takes the root's XML size, which may be MATCH_PARENT, WRAP_CONTENT or an
        // exact pixel value.
        getWindow().setLayout(rootView.getLayoutParams().width, rootView.getLayoutParams().height);
        initView(this, rootView);
    }

    /**
     * 给多个view设置同一个点击监听
     */
    public void setOnClickListener(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            // Every id must exist in the layout; otherwise findViewById returns null and this line
            // throws.
            rootView.findViewById(id).setOnClickListener(listener);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Dialog dialog, View view);

    /**
     * Read only in onCreate, so overriding it affects the first show.
     */
    public int setGravity() {
        return Gravity.CENTER;
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return false;
    }
}
