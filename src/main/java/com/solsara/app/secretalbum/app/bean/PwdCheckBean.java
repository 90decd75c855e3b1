/*
 * Holds the list of entries whose content strings PwdCheckAdapter shows as its grid labels.
 */
package com.solsara.app.secretalbum.app.bean;

import java.util.List;

public class PwdCheckBean {

    public List<DataBean> data;

    public static class DataBean {
        public String content;

        public DataBean(String content) {
            this.content = content;
        }
    }
}
