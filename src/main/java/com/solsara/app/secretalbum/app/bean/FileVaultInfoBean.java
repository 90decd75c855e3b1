/*
 * Serializable record of one vault file: its directory, its stored name, its size in bytes as a
 * string, and a time value. The size and time getters return display strings instead of the raw
 * fields.
 */
package com.solsara.app.secretalbum.app.bean;

import com.ralvatix.util.ArithUtil;
import com.ralvatix.util.DateUtil;

import java.io.Serializable;

public class FileVaultInfoBean implements Serializable {
    private String filePath;
    private String fileName;
    private String fileSize;
    private long fileTime;

    public FileVaultInfoBean(String filePath, String fileName, String fileSize, long fileTime) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileTime = fileTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        // Divides the byte count by 1048576 and keeps one decimal place, so "5242880" gives 5.
        return ArithUtil.divide(fileSize, String.valueOf(1024 * 1024), 1, false);
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileTime() {
        // Formats the stored time as a year-month-day date string.
        return DateUtil.format(fileTime, "yyyy-MM-dd");
    }

    public long getFileMillTime() {
        // Returns the raw value that getFileTime formats.
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }
}
