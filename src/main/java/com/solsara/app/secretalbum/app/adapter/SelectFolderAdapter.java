/*
 * Lists folders as a single-choice list. Each row shows the decoded folder name, or a fixed
 * default-folder label for the folder matching FileVault.albumName, plus a checkbox that reflects
 * selectedFolders. Until the user clicks a row, binding position 0 selects that folder and reports
 * it, so a folder is chosen without input. A click turns that auto-selection off, makes the
 * clicked folder the only selection, notifies the FolderSelectListener and redraws every row so
 * the old checkbox clears. The listener must be set before rows bind.
 */
package com.solsara.app.secretalbum.app.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.bean.FolderShowBean;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.FileVault;
import com.ralvatix.frame.base.FrameQuickHolder;

import java.util.HashSet;
import java.util.Set;

public class SelectFolderAdapter extends BaseQuickAdapter<FolderShowBean, FrameQuickHolder> {
    private FolderSelectListener listener;
    /**
     * Stays true until the first row click. While it is true, each rebind of row 0 reselects that
     * folder and calls the listener again.
     */
    private boolean autoSelectFirst = true;

    private Context context;
    /**
     * Holds at most one folder after any click or auto-selection. FolderShowBean does not override
     * equals, so membership is by object identity.
     */
    public Set<FolderShowBean> selectedFolders = new HashSet<>();


    public SelectFolderAdapter(Context context) {
        super(R.layout.item_select_folder);
        this.context = context;
    }

    @Override
    protected void convert(FrameQuickHolder holder, FolderShowBean folderShowBean) {
        bindItem(holder, folderShowBean);
    }

    protected void bindItem(FrameQuickHolder holder, FolderShowBean folder) {
        if (FileVault.albumName.equals(AppUtil.decodeFileName(folder.getFolderName()))) {
            holder.setText(R.id.folderName_tv, "默认文件夹");
        } else {
            holder.setText(R.id.folderName_tv, AppUtil.decodeFileName(folder.getFolderName()));
        }

        // 如果是第一次加载 默认选择第一项
        if (autoSelectFirst && holder.getAdapterPosition() == 0) {
            updateSelection(folder, true);
            listener.onFolderSelected(folder);
        }

        // The checkbox is set on every bind because rows are recycled and may still show a
        // previous folder's state.
        holder.setChecked(R.id.select_cb, selectedFolders.contains(folder));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoSelectFirst = false;
                updateSelection(folder, true);
                listener.onFolderSelected(folder);
                // A full refresh is needed so that the row that lost its selection also redraws
                // its checkbox.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * With selected true, this empties the set and leaves only the given folder in it, whether or
     * not a folder was selected before.
     */
    private void updateSelection(FolderShowBean folder, boolean selected) {
        if (selected) {
            if (selectedFolders.size() > 0) {
                selectedFolders.clear();
                selectedFolders.add(folder);
            } else {
                selectedFolders.add(folder);
            }
        } else {
            if (selectedFolders.size() > 0) {
                if (selectedFolders.contains(folder)) {
                    selectedFolders.clear();
                } else {
                    selectedFolders.clear();
                    selectedFolders.add(folder);
                }
            } else {
                selectedFolders.add(folder);
            }
        }
    }

    public void setListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    public interface FolderSelectListener {
        void onFolderSelected(FolderShowBean folderShowBean);
    }
}
