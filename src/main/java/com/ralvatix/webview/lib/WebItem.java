/*
 * One cell of the web page's bottom sheet: an icon resource, a label and a type, where REFRESH
 * makes the sheet reload the page and NONE marks an empty filler cell.
 */
package com.ralvatix.webview.lib;

/**
 * 网页BottomDialog中的条目
 */

public class WebItem {
    public enum ItemType {
        NONE (0),
        REFRESH (1);

        private int mValue;

        ItemType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public  int iconRes;
    public String title;
    public ItemType type;

    public WebItem(int iconRes, String title, ItemType type){
        this.iconRes = iconRes;
        this.title = title;
        this.type = type;
    }
}
