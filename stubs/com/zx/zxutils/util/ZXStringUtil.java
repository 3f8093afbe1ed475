// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

public class ZXStringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
