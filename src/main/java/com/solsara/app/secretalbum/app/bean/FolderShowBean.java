/*
 * Holds one folder's name, size, path, time and a file path for display in the folder lists. The
 * name is stored encoded, and the adapters that show it decode it. No equals or hashCode is
 * defined, so sets and lookups compare instances by identity.
 */
package com.solsara.app.secretalbum.app.bean;

import com.ralvatix.util.DateUtil;

public class FolderShowBean {
    private String folderName;
    private long folderSize;
    private String folderPath;
    private long folderTime;
    private String filePath;

    public FolderShowBean(String folderName, long folderSize, String folderPath, long folderTime, String filePath) {
        this.folderName = folderName;
        this.folderSize = folderSize;
        this.folderPath = folderPath;
        this.folderTime = folderTime;
        this.filePath = filePath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getFolderSize() {
        // Returns the raw long with no unit conversion, unlike FileVaultInfoBean.getFileSize.
        return folderSize;
    }

    public void setFolderSize(long folderSize) {
        this.folderSize = folderSize;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Returns the time as a year-month-day string. Unlike FileVaultInfoBean, this class has no
     * getter for the raw value.
     */
    public String getFolderTime() {
        return DateUtil.format(folderTime, "yyyy-MM-dd");
    }

    public void setFolderTime(long folderTime) {
        this.folderTime = folderTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
