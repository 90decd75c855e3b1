/*
 * Immutable pair of a media file's path and its MIME type. Implementing Serializable lets it
 * travel in a Bundle or an Intent extra.
 */
package com.ralvatix.pictureselector.app.bean;

import java.io.Serializable;

/**
 * 本地图片/视频
 */
public class LocalMediaBean implements Serializable {
    private final String path;
    private final String pictureType;   // MIME 类型，如 image/jpeg、video/mp4

    public LocalMediaBean(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }
}
