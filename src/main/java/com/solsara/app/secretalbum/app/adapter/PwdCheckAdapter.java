/*
 * Shows a grid of PwdCheckBean.DataBean entries, each labeled with its content, and turns clicks
 * into edits of selectedBeans, a list capped at four entries. A click at adapter position 9 clears
 * the list, and a click at position 11 drops its last entry. A click at any other position appends
 * the clicked item. Each change is reported to the PwdSelectListener given through setListener,
 * which must be set before the first click.
 */
package com.solsara.app.secretalbum.app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.bean.PwdCheckBean;
import com.ralvatix.frame.base.FrameQuickHolder;

import java.util.ArrayList;
import java.util.List;

public class PwdCheckAdapter extends BaseQuickAdapter<PwdCheckBean.DataBean, FrameQuickHolder> {
    private PwdSelectListener listener;

    private Context context;
    /**
     * Entries are kept in click order, and the same item can appear more than once.
     */
    public List<PwdCheckBean.DataBean> selectedBeans = new ArrayList<>();

    public PwdCheckAdapter(Context context) {
        super(R.layout.item_pwd_check);
        this.context = context;
    }

    @Override
    protected void convert(FrameQuickHolder holder, PwdCheckBean.DataBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(FrameQuickHolder holder, PwdCheckBean.DataBean item) {
        // The position is read when the row is bound and captured by the click handler below.
        int position = holder.getAdapterPosition();
        holder.setText(R.id.count_tv, item.content);
        //动态载入item 背景色 和 选中状态
        holder.itemView.setBackgroundResource(R.drawable.selector_bg_1);
        holder.itemView.setOnClickListener(v -> {
            //点击item 通知页面结果
            if (position == 9) {
                selectedBeans.clear();
                // The listener receives the clicked item, not any of the removed entries.
                listener.onRemoved(item);
            } else if (position == 11) {
                // On an empty list a click at position 11 does nothing and no callback fires.
                if (selectedBeans.size() > 0) {
                    selectedBeans.remove(selectedBeans.size() - 1);
                    listener.onRemoved(item);
                }
            } else {
                // Once four entries are held, further appends are ignored and no callback fires.
                if (selectedBeans.size() < 4) {
                    selectedBeans.add(item);
                    listener.onSelected(item);
                }
            }
        });
    }

    public void setListener(PwdSelectListener listener) {
        this.listener = listener;
    }

    public interface PwdSelectListener {
        void onSelected(PwdCheckBean.DataBean item);

        void onRemoved(PwdCheckBean.DataBean item);
    }
}
