/*
 * Builds the app's storage paths and preference name from the first reported SD card root and the
 * folder name held by FrameOptions. initFolder creates the top app folder when it is missing.
 */
package com.ralvatix.frame.config;

import android.os.Environment;

import com.blankj.utilcode.util.SDCardUtils;
import com.ralvatix.frame.FrameOptions;

import java.io.File;

/**
 * 配置类<br>
 */
public class BaseConfig {

    public final static String CACHE_FOLDER_NAME = "cache";//缓存数据文件夹
    public final static String FILE_FOLDER_NAME = "file";//文件视频等文件夹
    public final static String LOG_FOLDER_NAME = "error";//错误日志文件夹
    public final static String PHOTO_FOLDER_NAME = "photo";//照片文件

    /**
     * This is evaluated once, when the class loads, from the first entry of the SD card list.
     */
    public static final String SDCARD_PATH = SDCardUtils.getSDCardInfo().get(0).getPath();//存储卡根目录
    public static final String DATA_PATH = Environment.getDataDirectory().getAbsolutePath();

    /**
     * 获取程序在存储卡上的文件夹路径
     */
    public static String getAppFolderPath() {
        // For SDCARD_PATH "/sd" and folder name "demo" this gives "/sd/demo/", and
        // getAppChildFolderPath("photo") then gives "/sd/demo/photo/".
        return SDCARD_PATH + File.separator + FrameOptions.getInstance().appFolderName
                + File.separator;
    }

    /**
     * 获取程序文件夹下的子文件目录
     */
    public static String getAppChildFolderPath(String childFolderName) {
        return getAppFolderPath() + childFolderName + File.separator;
    }

    /**
     * 获取SP名称的key
     */
    public static String getSpName() {
        // A folder name of "demo" gives "SP_demo".
        return "SP_" + FrameOptions.getInstance().appFolderName;
    }

    /**
     * 初始化程序文件夹
     */
    public static void initFolder() {
        File file = new File(getAppFolderPath());
        if (!file.exists()) {
            // mkdir creates only the last path level and its result is ignored; child folders are
            // not created here.
            file.mkdir();
        }
    }

    /**
     * 分页配置
     */
    public final static class ViewPage {
        public static final int START_INDEX = 1;
        public static final int PAGE_COUNT = 15;
    }
}
