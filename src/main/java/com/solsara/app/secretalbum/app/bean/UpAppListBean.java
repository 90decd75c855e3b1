/*
 * Response model built on BaseBean whose data carries a single long value, nextTime.
 */
package com.solsara.app.secretalbum.app.bean;

import com.ralvatix.frame.mvp.bean.BaseBean;

public class UpAppListBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public long nextTime;
    }
}
