// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.zx.zxutils.ZXApp;

import java.io.File;

public class ZXSystemUtil {

    public static int dp2px(float dp) {
        return (int) (dp * ZXApp.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return the versionName of the manifest, "" when it has none
     */
    public static String getVersionName() {
        try {
            String name = ZXApp.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the external storage path, ending with a separator
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }

    public static String getPackageName() {
        return ZXApp.getContext().getPackageName();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callTo(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
