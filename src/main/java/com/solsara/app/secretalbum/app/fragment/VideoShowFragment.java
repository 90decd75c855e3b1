/*
 * Shows the videos of one vault folder as a vertical list, newest first. The folder path comes
 * from the arguments. loadFiles lists, sorts and hands the files to VideoShowAdapter on the lazy
 * load and again on reload events. Sticky events toggle edit mode, select all, clear the selection
 * or change the folder. Tapping a video opens PreviewPhotoActivity with true as its last argument.
 */
package com.solsara.app.secretalbum.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.activity.PreviewPhotoActivity;
import com.solsara.app.secretalbum.app.adapter.VideoShowAdapter;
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

public class VideoShowFragment extends FrameLazyLoadFragment {

    @BindView(R.id.video_rv)
    RecyclerView videoRv;

    /**
     * init replaces this with the "folderPath" argument, and events 4 and 6 may replace it later.
     * loadFiles reads the current value.
     */
    private String folderPath = "";

    private VideoShowAdapter adapter;
    /**
     * This is the same list the adapter holds, so click positions index into it. It is null before
     * the first loadFiles.
     */
    private List<FileVaultInfoBean> fileList;

    public static VideoShowFragment newInstance(String folderPath) {

        Bundle args = new Bundle();
        args.putString("folderPath", folderPath);
        VideoShowFragment fragment = new VideoShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        folderPath = getArguments().getString("folderPath");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_show;
    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    @Override
    public void receiveStickyEvent(EventBean eventBean) {
        super.receiveStickyEvent(eventBean);
        // Events delivered before initData has created the adapter are dropped.
        if (adapter == null) {
            return;
        }
        switch (eventBean.getCode()) {
            case 1:
                adapter.setEditMode(true);
                break;
            case 2:
                adapter.setEditMode(false);
                break;
            case 3:
                // Select-all copies the adapter's data into a new set, and
                // StartApplication.selectedVideos holds that same set. The clear() calls below
                // therefore empty the shared set too.
                adapter.selectedFiles = new HashSet<>(adapter.getData());
                StartApplication.selectedVideos = adapter.selectedFiles;
                adapter.notifyDataSetChanged();
                break;
            case 4:
                adapter.selectedFiles.clear();
                // The data is cast to EventDataBean. A non-empty string form takes getFolderPath
                // as the new folder, otherwise the current folder is reloaded.
                if (eventBean.getData() != null) {
                    EventDataBean dataBean = (EventDataBean) eventBean.getData();
                    if (!TextUtils.isEmpty(eventBean.getData().toString())) {
                        folderPath = dataBean.getFolderPath();
                    }
                    loadFiles();
                }
                break;
            case 6:
                adapter.selectedFiles.clear();
                if (eventBean.getData() != null) {
                    // Here the data's string form is itself the folder path. An empty value keeps
                    // the old folder.
                    if (!TextUtils.isEmpty(eventBean.getData().toString())) {
                        folderPath = eventBean.getData().toString();
                    }
                    loadFiles();
                }
                break;
            case 7:
                // Clears the selection and redraws without reloading files.
                adapter.selectedFiles.clear();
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        videoRv.setLayoutManager(layoutManager);
        adapter = new VideoShowAdapter(mActivity);
        videoRv.setAdapter(adapter);
        adapter.setListener(new VideoShowAdapter.VideoActionListener() {
            @Override
            public void onItemClick(FileVaultInfoBean video, int position) {
                // Passes a copy of the sorted list, the tapped position and the current folder,
                // with true where the photo fragment passes false.
                PreviewPhotoActivity.start(mActivity, new ArrayList<>(fileList), position, folderPath, true);
            }

            @Override
            public void onSelectionChanged(FileVaultInfoBean video, int position) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadFiles();
    }

    private void loadFiles() {
        // Listing, sorting and handing over the data run synchronously between showing and
        // dismissing the dialog.
        showLoadingDialog("获取中...", false);
        fileList = FileVault.listVideoFiles(folderPath);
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
        // The empty view is set only when the folder yields no videos.
        if (fileList.size() == 0) {
            View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.frame_view_page_empty, ((ViewGroup) videoRv.getParent()), false);
            adapter.setEmptyView(emptyView);
        }
        dismissLoadingDialog();
    }

}
