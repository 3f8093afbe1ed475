/*
 * Builder-style runtime permission request. requestPermission and setOnGrantedListener configure
 * an instance, and builder(context) either calls the listener at once or asks the activity for the
 * denied permissions. While a request is open, the instance waits in sPending. The static
 * onRequestPermissionsResult clears it and calls the listener only if every result is granted;
 * otherwise it shows a toast. Only one request can be pending, and a newer one replaces it.
 */
package com.tortatix.component_library.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：全部已授予时直接回调，否则向Activity申请，结果由BaseActivity.onRequestPermissionsResult转回
 */
public class PermissionUtils {
    /**
     * Results with any other request code are ignored, so this value must not clash with other
     * codes used by the same activity.
     */
    private static final int REQUEST_CODE = 0x3f1;
    private static PermissionUtils sPending;
    private String[] mPermissions = new String[0];
    private OnGrantedListener mOnGrantedListener;

    public static PermissionUtils newBuilder() {
        return new PermissionUtils();
    }

    public PermissionUtils requestPermission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionUtils setOnGrantedListener(OnGrantedListener onGrantedListener) {
        mOnGrantedListener = onGrantedListener;
        return this;
    }

    public void builder(Context context) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Below API 23 permissions are granted at install time, so the listener runs immediately.
        // A non-Activity context with denied permissions requests nothing.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            granted();
        } else if (context instanceof Activity) {
            sPending = this;
            ((Activity) context).requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || sPending == null) {
            return;
        }
        PermissionUtils pending = sPending;
        // Cleared before the listener runs, so a request started from the callback is not wiped
        // out.
        sPending = null;
        // An empty result array, as delivered when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            Toast.makeText(context, "权限被拒绝，部分功能无法使用", Toast.LENGTH_SHORT).show();
            return;
        }
        pending.granted();
    }

    private void granted() {
        if (mOnGrantedListener != null) {
            mOnGrantedListener.onGranted();
        }
    }

    public interface OnGrantedListener {
        void onGranted();
    }
}
