/*
 * Carries the unlock password hash and the time it was set; the password has a getter and a
 * setter, the time only a setter.
 */
package com.solsara.app.secretalbum.app.bean;

/**
 * 用户信息：解锁密码（MD5）与设置时间（秒）
 */
public class UserInfoBean {

    private String password;
    private long createTime;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
