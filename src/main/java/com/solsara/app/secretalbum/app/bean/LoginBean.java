/*
 * Login response model built on BaseBean. Its data holds a token string and the user's id,
 * nickname and avatar.
 */
package com.solsara.app.secretalbum.app.bean;

import com.ralvatix.frame.mvp.bean.BaseBean;

public class LoginBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String uToken;
        public UserBean user;

        public static class UserBean {

            public String uid;
            public String nickname;
            public String avatar;
        }
    }
}
