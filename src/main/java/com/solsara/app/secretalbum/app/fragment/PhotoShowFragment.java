/*
 * Shows the photos of one vault folder in a three-column grid, newest first. The folder path comes
 * from the fragment arguments. loadFiles lists, sorts and hands the files to PhotoShowAdapter on
 * the lazy load and again on reload events. Sticky events switch selection mode, select all, clear
 * the selection or change the folder. Tapping a photo opens PreviewPhotoActivity.
 */
package com.solsara.app.secretalbum.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.activity.PreviewPhotoActivity;
import com.solsara.app.secretalbum.app.adapter.PhotoShowAdapter;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.app.bean.event.EventDataBean;
import com.solsara.app.secretalbum.helper.FileVault;
import com.ralvatix.frame.base.fragment.FrameLazyLoadFragment;
import com.ralvatix.frame.mvp.bean.EventBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 图片展示页
 */

public class PhotoShowFragment extends FrameLazyLoadFragment {

    @BindView(R.id.photo_rv)
    RecyclerView photoRv;

    /**
     * init replaces this with the "folderPath" argument, and events 4 and 6 may replace it later.
     * loadFiles always reads the current value.
     */
    private String folderPath = "";

    /**
     * This is the same list the adapter is given, so click positions index into it. It is null
     * until the first loadFiles.
     */
    private List<FileVaultInfoBean> fileList;
    private PhotoShowAdapter adapter;

    public static PhotoShowFragment newInstance(String folderPath) {

        Bundle args = new Bundle();
        args.putString("folderPath", folderPath);
        PhotoShowFragment fragment = new PhotoShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        folderPath = getArguments().getString("folderPath");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_show;
    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    @Override
    public void receiveStickyEvent(EventBean eventBean) {
        super.receiveStickyEvent(eventBean);
        // Events that arrive before initData has built the adapter are dropped.
        if (adapter == null) {
            return;
        }
        switch (eventBean.getCode()) {
            case 1:
                adapter.setSelectMode(true);
                break;
            case 2:
                adapter.setSelectMode(false);
                break;
            case 3:
                // Select-all copies the adapter's data into a new set and stores that same set
                // object in StartApplication.selectedPhotos. The clear() calls in codes 4, 6 and 7
                // therefore empty the shared set as well.
                adapter.selectedItems = new HashSet<>(adapter.getData());
                StartApplication.selectedPhotos = adapter.selectedItems;
                adapter.notifyDataSetChanged();
                break;
            case 4:
                adapter.selectedItems.clear();
                // Here the data is an EventDataBean. A non-empty string form takes the folder from
                // getFolderPath, and an empty one reloads the current folder. Null data clears the
                // selection but leaves the list alone.
                if (eventBean.getData() != null) {
                    EventDataBean dataBean = (EventDataBean) eventBean.getData();
                    if (dataBean == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(eventBean.getData().toString())) {
                        folderPath = dataBean.getFolderPath();
                    }
                    loadFiles();
                }
                break;
            case 6:
                adapter.selectedItems.clear();
                if (eventBean.getData() != null) {
                    // Unlike code 4, the data's own string form is the folder path. An empty
                    // string keeps the current folder and just reloads.
                    if (!TextUtils.isEmpty(eventBean.getData().toString())) {
                        folderPath = eventBean.getData().toString();
                    }
                    loadFiles();
                }
                break;
            case 7:
                // Clears the selection and redraws without reading the folder again.
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    public void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false);
        photoRv.setLayoutManager(gridLayoutManager);
        adapter = new PhotoShowAdapter(mActivity);
        photoRv.setAdapter(adapter);
        adapter.setOnPhotoClickListener(new PhotoShowAdapter.PhotoActionListener() {
            @Override
            public void onPhotoClick(FileVaultInfoBean photo, int position) {
                // A copy of the sorted list is passed with the tapped position and the current
                // folder. The video fragment passes true where this passes false.
                PreviewPhotoActivity.start(mActivity, new ArrayList<>(fileList), position, folderPath, false);
            }

            @Override
            public void onPhotoSelectToggle(FileVaultInfoBean photo, int position) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadFiles();
    }

    private void loadFiles() {
        // Listing, sorting and handing over the data all run synchronously between showing and
        // dismissing the dialog.
        showLoadingDialog("获取中...", false);
        fileList = FileVault.listPhotoFiles(folderPath);
        Collections.sort(fileList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTime((FileVaultInfoBean) o1, (FileVaultInfoBean) o2);
            }

            public int compareByTime(FileVaultInfoBean o1, FileVaultInfoBean o2) {
                // 日期降序排序
                if (o1.getFileMillTime() < o2.getFileMillTime()) {
                    return 1;
                } else if (o1.getFileMillTime() > o2.getFileMillTime()) {
                    return -1;
                }
                return 0;
            }
        });
        adapter.setNewData(fileList);
        // The empty view is installed only when the folder yields no files.
        if (fileList.size() == 0) {
            View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.frame_view_page_empty, ((ViewGroup) photoRv.getParent()), false);
            adapter.setEmptyView(emptyView);
        }
        dismissLoadingDialog();
    }
}
