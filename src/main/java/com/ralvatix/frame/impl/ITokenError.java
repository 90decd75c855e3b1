/*
 * Callback stored in FrameOptions.iTokenError for when the token is no longer valid; it receives
 * the activity, a code and a tag.
 */
package com.ralvatix.frame.impl;

import android.app.Activity;

/**
 * token失效回调
 */
public interface ITokenError {
    void onCallBack(Activity activity, int code, Object tag);
}
