// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.views;

import com.zx.zxutils.util.ZXScreenUtil;

public class ZXStatusBarCompat {

    public static int getStatusbarHeight() {
        return ZXScreenUtil.getStatusHeight();
    }
}
