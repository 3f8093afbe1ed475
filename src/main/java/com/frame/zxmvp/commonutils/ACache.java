/*
 * Disk cache that stores one file per key under the app cache directory. Each file holds an
 * absolute expiry time followed by the serialized value, and a read after that time deletes the
 * file and returns null.
 */
package com.frame.zxmvp.commonutils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：每个key一个文件，保存过期时间和序列化的对象
 */
public class ACache {
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * @param saveTime 保存时间，单位秒
     */
    public void put(String key, Serializable value, int saveTime) {
        File file = getFile(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // 1000L makes the product a long; 3,000,000 seconds would otherwise overflow int.
            // Saving for 60 seconds at time T stores T + 60000.
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * 没有缓存或已过期时返回null
     */
    public Object getAsObject(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        boolean expired;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A file that fails to deserialize falls through to the delete below, so a corrupt
            // entry reads as missing.
            expired = System.currentTimeMillis() > in.readLong();
            if (!expired) {
                return in.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
        return null;
    }

    private File getFile(String key) {
        // The file name is the decimal hash code of the key.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }
}
