package com.ralvatix.pictureselector.helper;

public class PictureHelper {

    /**
     * @param pictureType MIME 类型
     * @return 1 图片，2 视频
     */
    public static int getMediaType(String pictureType) {
        return pictureType != null && pictureType.startsWith("video") ? 2 : 1;
    }

    /**
     * 是否 GIF（按文件名）
     */
    public static boolean isImageGif(String name) {
        return name != null && name.toLowerCase().endsWith(".gif");
    }
}
