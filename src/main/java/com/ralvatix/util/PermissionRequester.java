/*
 * Runs a runtime permission request for an activity or fragment. A check first confirms whether
 * every listed permission is already granted. If any is missing, a headless PermissionFragment is
 * attached to the given FragmentManager. It issues the system request, receives the result,
 * removes itself and reports to the PermissionCallback.
 */
package com.ralvatix.util;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.ralvatix.util.impl.PermissionCallback;

/**
 * 运行时权限申请：全部已授权时直接回调permissionSuccess，否则向系统申请，
 * 全部同意回调permissionSuccess，否则回调permissionRefuse(是否不再询问)
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";

    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        request(activity, activity.getSupportFragmentManager(), callback, permissions);
    }

    public static void requestPermissions(Fragment fragment, PermissionCallback callback, String... permissions) {
        // The child FragmentManager is used, so the helper fragment lives under the calling
        // fragment rather than its activity.
        request(fragment.getActivity(), fragment.getChildFragmentManager(), callback, permissions);
    }

    private static void request(FragmentActivity activity, FragmentManager manager, PermissionCallback callback, String... permissions) {
        // An empty permission list leaves granted true and succeeds at once. If even one
        // permission is missing, the whole list is requested again, including the ones already
        // granted.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.permissionSuccess();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment synchronously. Fragment.requestPermissions needs an
        // attached fragment, so it can then be called on the next line.
        manager.beginTransaction().add(fragment, TAG).commitNow();
        // The request code 1 is fixed; the result handler does not check it.
        fragment.requestPermissions(permissions, 1);
    }

    /**
     * 接收申请结果的无界面Fragment
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Set only by request(). A fragment recreated by the system has no callback, and its
         * result is dropped.
         */
        private PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, which happens when the request is interrupted, counts as not
            // granted, with neverAskAgain false.
            boolean granted = grantResults.length > 0;
            boolean neverAskAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // A denied permission for which no rationale should be shown is treated as
                    // "don't ask again". One such permission among several sets the flag.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) neverAskAgain = true;
                }
            }
            // The helper removes itself before reporting. This happens whether or not a callback
            // is present.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) return;
            if (granted) {
                callback.permissionSuccess();
            } else {
                callback.permissionRefuse(neverAskAgain);
            }
        }
    }
}
