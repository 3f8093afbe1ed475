/*
 * An existing path that is a plain file gives false; a missing path is created together with all
 * its parent directories.
 */
package com.tortatix.component_library.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 目录不存在时创建，返回目录是否存在
     */
    public static boolean createOrExistsDir(String path) {
        File file = new File(path);
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }
}
