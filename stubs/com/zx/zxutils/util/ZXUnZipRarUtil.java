// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import android.os.Handler;
import android.os.Looper;

import com.zx.zxutils.forutil.ZXUnZipRarListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks .zip archives on a background thread; .rar cannot be read here and reports an error.
 */
public class ZXUnZipRarUtil {

    public static void unFile(final String archivePath, final String destDir, final ZXUnZipRarListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onStart);
        new Thread(() -> {
            try {
                if (!archivePath.toLowerCase().endsWith(".zip")) {
                    throw new IllegalArgumentException("不支持的压缩格式");
                }
                unZip(archivePath, destDir, handler, listener);
                handler.post(() -> listener.onComplete(destDir));
            } catch (Exception e) {
                final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                handler.post(() -> listener.onError(msg));
            }
        }).start();
    }

    private static void unZip(String archivePath, String destDir, Handler handler, final ZXUnZipRarListener listener) throws Exception {
        File dest = new File(destDir).getCanonicalFile();
        dest.mkdirs();
        try (ZipFile zip = new ZipFile(archivePath)) {
            long total = 0;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                total += Math.max(e.nextElement().getSize(), 0);
            }
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File out = new File(dest, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(dest.getPath() + File.separator)) {
                    throw new IllegalArgumentException("压缩包路径非法：" + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                        done += len;
                        final int progress = total > 0 ? (int) Math.min(done * 100 / total, 100) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            handler.post(() -> listener.onPregress(progress));
                        }
                    }
                }
            }
        }
    }
}
