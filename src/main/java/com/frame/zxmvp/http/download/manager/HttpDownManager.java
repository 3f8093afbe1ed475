/*
 * Downloads a file by sending an asynchronous OkHttp GET to the DownInfo URL and streaming the
 * body to its save path. It reports start, progress, success and failure to the task's listener on
 * the main thread. It uses its own OkHttpClient with OkHttp defaults, not the one ClientModule
 * provides. A null listener only suppresses callbacks; the download still runs.
 */
package com.frame.zxmvp.http.download.manager;

import android.os.Handler;
import android.os.Looper;

import com.frame.zxmvp.http.download.DownInfo;
import com.frame.zxmvp.http.download.listener.DownloadOnNextListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：OkHttp异步请求，写入DownInfo的保存路径，回调进度
 */
public class HttpDownManager {
    private static HttpDownManager instance;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper, so every listener callback runs on the main thread whichever
     * thread OkHttp uses.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpDownManager getInstance() {
        if (instance == null) {
            instance = new HttpDownManager();
        }
        return instance;
    }

    private HttpDownManager() {
    }

    public void startDown(final DownInfo info) {
        final DownloadOnNextListener listener = info.getListener();
        post(() -> listener.onStart(), listener);
        mClient.newCall(new Request.Builder().url(info.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null exception message is passed on as the text "null".
                post(() -> listener.onError(String.valueOf(e.getMessage())), listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // non-2xx codes.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        post(() -> listener.onError("HTTP " + response.code() + " " + response.message()), listener);
                        return;
                    }
                    File file = save(body, new File(info.getSavePath()), listener);
                    post(() -> {
                        listener.onNext(info);
                        listener.onComplete(file);
                    }, listener);
                } catch (IOException e) {
                    // Removes a partially written file before reporting the error.
                    new File(info.getSavePath()).delete();
                    post(() -> listener.onError(String.valueOf(e.getMessage())), listener);
                }
            }
        });
    }

    private File save(ResponseBody body, File file, DownloadOnNextListener listener) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        long total = body.contentLength();
        long read = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                // An unknown length gives contentLength -1, so progress stays 0. With 20000 bytes,
                // the first 8192-byte read gives 40.
                int progress = total > 0 ? (int) (read * 100 / total) : 0;
                // Progress never decreases, so each value from 0 to 100 is posted at most once.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(() -> listener.updateProgress(progress), listener);
                }
            }
        }
        return file;
    }

    private void post(Runnable runnable, DownloadOnNextListener listener) {
        // With no listener nothing is posted, which also keeps the lambdas from dereferencing
        // null.
        if (listener != null) {
            mHandler.post(runnable);
        }
    }
}
