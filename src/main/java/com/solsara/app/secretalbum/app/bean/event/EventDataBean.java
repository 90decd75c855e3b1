/*
 * Fixed data for a folder switch: the folder's path, its name and whether it holds videos. All
 * three are set once by the constructor and only read through getters afterwards.
 */
package com.solsara.app.secretalbum.app.bean.event;

/**
 * 文件夹切换事件的数据
 */
public class EventDataBean {

    private String folderPath;
    private String folderName;
    private boolean isVideo;

    public EventDataBean(String folderPath, String folderName, boolean isVideo) {
        this.folderPath = folderPath;
        this.folderName = folderName;
        this.isVideo = isVideo;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
