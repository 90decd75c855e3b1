/*
 * Base dialog fragment that inflates a subclass layout, configures the dialog window, then hands
 * setup to subclass hooks. onCreate applies the style and theme returned by the overridable
 * setStyle() and setTheme(). onCreateView inflates getLayoutId(), caches the host activity and
 * applies cancel behaviour and a transparent window background. onActivityCreated then runs init
 * followed by initData, so both can use rootView and mActivity. By default the dialog cannot be
 * dismissed by back press or by an outside touch.
 */
package com.ralvatix.frame.base.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvatix.frame.R;
import com.ralvatix.frame.impl.IDialogFragment;

/**
 * DialogFragment基类
 */
public abstract class FrameDialogFragment extends DialogFragment implements IDialogFragment {

    /**
     * Fragment加载的view
     */
    protected View rootView;

    /**
     * Host activity captured in onCreateView; it stays null until then.
     */
    protected Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, so it runs in onCreate; the default
        // style is DialogFragment.STYLE_NORMAL, and the theme comes from setTheme().
        setStyle(setStyle(), setTheme());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initCreateView(inflater, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCreate(savedInstanceState);
    }

    private void initCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without attaching, because onCreateView must return a view that the fragment
        // machinery attaches itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        mActivity = getActivity();
        initDialogConfig();

    }

    /********设置dialog的属性start**********/
    private void initDialogConfig() {
        // The framework's setCancelable(boolean) controls back-press cancelling; getDialog() must
        // already be non-null here, which holds when the fragment is shown as a dialog.
        setCancelable(setCancelable());
        getDialog().setCanceledOnTouchOutside(setCanceledOnTouchOutside());
        // A transparent window background leaves only the inflated layout visible instead of the
        // theme's dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initCreate(@Nullable Bundle savedInstanceState) {
        init(savedInstanceState);
        initData();
    }

    /**
     * Overloads DialogFragment.setCancelable(boolean); this no-argument hook only supplies the
     * value that initDialogConfig passes to that overload.
     */
    @Override
    public boolean setCancelable() {
        // false  不可取消
        return false;
    }

    @Override
    public boolean setCanceledOnTouchOutside() {
        //点击外部 不可取消
        return false;
    }

    @Override
    public int setStyle() {
        //设置style
        return DialogFragment.STYLE_NORMAL;
    }

    @Override
    public int setTheme() {
        //设置主题
        return R.style.LoadingDialogStyle;
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initData();
    /*****************设置dialog的属性end ******************************************/
}
