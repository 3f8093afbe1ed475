// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import java.util.regex.Pattern;

public class ZXFormatCheckUtil {

    /**
     * Mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isPhoneNum(String str) {
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    public static boolean isAllNum(String str) {
        return str != null && Pattern.matches("^[0-9]+$", str);
    }

    public static boolean isContainsChinese(String str) {
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }
}
