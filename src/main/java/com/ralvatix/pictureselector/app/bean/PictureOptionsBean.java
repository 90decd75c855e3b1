/*
 * Picker options shared across the process through a lazily created instance. It holds the theme
 * style, whether videos are listed, a directory keyword filter and the selection limit. Parcelable
 * writes these four fields in a fixed order. CREATOR rebuilds a separate object from a Parcel, not
 * the shared instance.
 */
package com.ralvatix.pictureselector.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvatix.pictureselector.R;

/**
 * 选择器配置
 */
public class PictureOptionsBean implements Parcelable {
    /**
     * Created on the first getInstance call and reused after that, so option changes made by one
     * caller are seen by every later caller.
     */
    private static PictureOptionsBean instance;

    public int themeStyleId = R.style.picture_default_style;
    public boolean withVideo;       // true 图片和视频，false 只有图片
    public String keyword = "";     // 路径须包含的目录关键字，"" 为全部
    public int maxSelectNum = 9;

    public static PictureOptionsBean getInstance() {
        if (instance == null) {
            instance = new PictureOptionsBean();
        }
        return instance;
    }

    private PictureOptionsBean() {
    }

    /**
     * Reads must follow the same order and types as writeToParcel: int, byte, String, int.
     * Otherwise the fields are filled with the wrong values.
     */
    private PictureOptionsBean(Parcel in) {
        themeStyleId = in.readInt();
        withVideo = in.readByte() != 0;
        keyword = in.readString();
        maxSelectNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(themeStyleId);
        // A Parcel is given the boolean as a byte, 1 for true and 0 for false. The constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (withVideo ? 1 : 0));
        dest.writeString(keyword);
        dest.writeInt(maxSelectNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureOptionsBean> CREATOR = new Creator<PictureOptionsBean>() {
        @Override
        public PictureOptionsBean createFromParcel(Parcel in) {
            return new PictureOptionsBean(in);
        }

        @Override
        public PictureOptionsBean[] newArray(int size) {
            return new PictureOptionsBean[size];
        }
    };
}
