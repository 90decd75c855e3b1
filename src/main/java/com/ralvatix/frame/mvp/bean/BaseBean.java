/*
 * Base response with code and msg. isEmpty() uses reflection to read a public data field that a
 * subclass declares, and reports whether there is usable data.
 */
package com.ralvatix.frame.mvp.bean;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 接口返回基类：code、msg，数据在子类的data字段
 */
public class BaseBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 没有data，或data为空集合、空数组时为true
     */
    public boolean isEmpty() {
        Object data;
        try {
            // getField finds only public fields, including inherited ones; a subclass with a
            // non-public data field, or none at all, gets true from the catch.
            data = getClass().getField("data").get(this);
        } catch (Exception e) {
            return true;
        }
        // For example, data = new int[0] gives true, while data = "" gives false, because a String
        // is not a collection, map or array.
        return data == null || (data instanceof Collection && ((Collection) data).isEmpty())
                || (data instanceof Map && ((Map) data).isEmpty())
                || (data.getClass().isArray() && Array.getLength(data) == 0);
    }
}
