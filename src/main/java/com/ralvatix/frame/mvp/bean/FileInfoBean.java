/*
 * Upload item pairing a form parameter name with its file; both are fixed at construction.
 */
package com.ralvatix.frame.mvp.bean;

import java.io.File;

/**
 * 上传文件：参数名与文件
 */
public class FileInfoBean {
    private String paramName;
    private File file;

    public FileInfoBean(String paramName, File file) {
        this.paramName = paramName;
        this.file = file;
    }

    public String getParamName() {
        return paramName;
    }

    public File getFile() {
        return file;
    }
}
