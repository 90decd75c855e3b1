/*
 * Launch-info response model built on BaseBean. Its data carries version details, a url and an
 * image string.
 */
package com.solsara.app.secretalbum.app.bean;

import com.google.gson.annotations.SerializedName;
import com.ralvatix.frame.mvp.bean.BaseBean;

/**
 * 启动信息
 */
public class LaunchBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public VersionBean version;
        public String url;
        public String img;

        public static class VersionBean {
            /**
             * The JSON key "name" maps to versionName, and "code" below maps to versionCode. The
             * other fields use their own names as keys.
             */
            @SerializedName("name")
            public String versionName;
            @SerializedName("code")
            public int versionCode;
            public String down_url;
            public int force_update;
            public String intro;
        }
    }
}
