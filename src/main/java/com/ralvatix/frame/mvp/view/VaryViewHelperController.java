/*
 * Switches a host view between empty, network-error and loading placeholder layouts through an
 * IVaryViewHelper, which inflates each layout and shows it, while restore brings back the view it
 * wraps. Each show method inflates its layout, optionally overrides the tip text and color, and
 * hands the result to showLayout.
 */
package com.ralvatix.frame.mvp.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvatix.frame.R;

public class VaryViewHelperController {
    private IVaryViewHelper helper;
    private int emptyLayoutId;
    private int netErrorLayoutId;
    private int loadingLayoutId;

    /**
     * Only this constructor sets the three layout ids; with the IVaryViewHelper-only constructor
     * they stay 0.
     */
    public VaryViewHelperController(View view, int emptyLayoutId, int netErrorLayoutId, int loadingLayoutId) {
        this(new VaryViewHelper(view));
        this.emptyLayoutId = emptyLayoutId;
        this.netErrorLayoutId = netErrorLayoutId;
        this.loadingLayoutId = loadingLayoutId;
    }

    public VaryViewHelperController(IVaryViewHelper varyViewHelper) {
        helper = varyViewHelper;
    }

    public void restore() {
        helper.restoreView();
    }

    /**
     * Empty tips and a tipsColor of 0 keep what the layout defines; the same listener goes to both
     * the reload and back views, so it has to tell them apart by the clicked view.
     */
    public void showNetworkError(String tips, int tipsColor, View.OnClickListener listener) {
        View layout = helper.inflate(netErrorLayoutId);
        if (!TextUtils.isEmpty(tips))
            ((TextView) layout.findViewById(R.id.neterrorTips_tv)).setText(tips);
        if (tipsColor != 0)
            ((TextView) layout.findViewById(R.id.neterrorTips_tv)).setTextColor(tipsColor);
        TextView tvLoad = layout.findViewById(R.id.load_tv);
        TextView tvBack = layout.findViewById(R.id.back_tv);
        if (listener != null && tvLoad != null)
            tvLoad.setOnClickListener(listener);
        if (listener != null && tvBack != null)
            tvBack.setOnClickListener(listener);
        helper.showLayout(layout);
    }

    public void showEmpty(String tips, int tipsColor) {
        View layout = helper.inflate(emptyLayoutId);
        if (!TextUtils.isEmpty(tips))
            ((TextView) layout.findViewById(R.id.emptyTips_tv)).setText(tips);
        if (tipsColor != 0)
            ((TextView) layout.findViewById(R.id.emptyTips_tv)).setTextColor(tipsColor);
        helper.showLayout(layout);
    }

    public void showLoading(String tips, int tipsColor) {
        View layout = helper.inflate(loadingLayoutId);
        if (!TextUtils.isEmpty(tips))
            ((TextView) layout.findViewById(R.id.loadingTips_tv)).setText(tips);
        if (tipsColor != 0)
            ((TextView) layout.findViewById(R.id.loadingTips_tv)).setTextColor(tipsColor);
        helper.showLayout(layout);
    }

}
