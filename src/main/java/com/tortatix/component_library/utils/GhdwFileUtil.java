/*
 * Computes a file's MD5 as lowercase hex by streaming it through MessageDigest in 8 KB chunks, so
 * the whole file is never held in memory. A missing path, a directory or any read or digest
 * failure yields null instead of an exception.
 */
package com.tortatix.component_library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件工具
 */
public class GhdwFileUtil {

    /**
     * 文件的MD5（32位小写），文件不存在或读取失败时返回null
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so each of the 16 digest bytes gives two characters
                // and the result is 32 characters long.
                md5.append(String.format("%02x", b));
            }
            return md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
