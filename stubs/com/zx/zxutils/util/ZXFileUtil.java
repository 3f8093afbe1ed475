// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import java.io.File;

public class ZXFileUtil {

    /**
     * Deletes a file, or everything inside a folder (the folder itself is kept).
     */
    public static void deleteFiles(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFiles(child.getPath());
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
