/*
 * Connects PwdCheckActivity's annotated fields to views found by id under a root view, and routes
 * clicks on pwd_ll, back_tv and next_tv to the activity's onViewClicked. unbind undoes both steps,
 * and a second unbind is rejected.
 */
package com.solsara.app.secretalbum.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsara.app.secretalbum.R;
import com.ralvatix.widget.LongClickSpanTextView;

public class PwdCheckActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and its null state is what guards against a second
     * unbind.
     */
    private PwdCheckActivity target;

    /**
     * The three clickable views are kept so unbind can detach their listeners after the activity
     * fields are cleared.
     */
    private View pwdLlView;
    private View backTvView;
    private View nextTvView;

    @UiThread
    public PwdCheckActivity_ViewBinding(PwdCheckActivity target) {
        // Uses the window's decor view as the lookup root, so ids anywhere in the content layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PwdCheckActivity_ViewBinding(final PwdCheckActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist and to have the stated type. A missing id or a
        // wrong type fails with an exception naming the field, so layout ids and field types must
        // stay in step.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.pwd1Tv = Utils.findRequiredViewAsType(source, R.id.pwd1_tv, "field 'pwd1Tv'", TextView.class);
        target.pwd2Tv = Utils.findRequiredViewAsType(source, R.id.pwd2_tv, "field 'pwd2Tv'", TextView.class);
        target.pwd3Tv = Utils.findRequiredViewAsType(source, R.id.pwd3_tv, "field 'pwd3Tv'", TextView.class);
        target.pwd4Tv = Utils.findRequiredViewAsType(source, R.id.pwd4_tv, "field 'pwd4Tv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.pwd_ll, "field 'pwdLl' and method 'onViewClicked'");
        target.pwdLl = Utils.castView(view, R.id.pwd_ll, "field 'pwdLl'", LinearLayout.class);
        pwdLlView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, and only then forwards to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onViewClicked'");
        target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
        backTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_tv, "field 'nextTv' and method 'onViewClicked'");
        target.nextTv = Utils.castView(view, R.id.next_tv, "field 'nextTv'", TextView.class);
        nextTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.numberRv = Utils.findRequiredViewAsType(source, R.id.number_rv, "field 'numberRv'", RecyclerView.class);
        target.selectCb = Utils.findRequiredViewAsType(source, R.id.select_cb, "field 'selectCb'", CheckBox.class);
        target.textTvnlc = Utils.findRequiredViewAsType(source, R.id.text_tvnlc, "field 'textTvnlc'", LongClickSpanTextView.class);
        target.agreeLl = Utils.findRequiredViewAsType(source, R.id.agree_ll, "field 'agreeLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdCheckActivity target = this.target;
        // A second call throws here, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.pwd1Tv = null;
        target.pwd2Tv = null;
        target.pwd3Tv = null;
        target.pwd4Tv = null;
        target.pwdLl = null;
        target.backTv = null;
        target.nextTv = null;
        target.numberRv = null;
        target.selectCb = null;
        target.textTvnlc = null;
        target.agreeLl = null;

        // Removes the listeners so these views no longer hold the activity through the binding's
        // click callbacks.
        pwdLlView.setOnClickListener(null);
        pwdLlView = null;
        backTvView.setOnClickListener(null);
        backTvView = null;
        nextTvView.setOnClickListener(null);
        nextTvView = null;
    }
}
