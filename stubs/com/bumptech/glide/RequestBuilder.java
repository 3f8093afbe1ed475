// Stand-in for the Glide image loader (com.bumptech.glide), written for this project: only the members the app calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a resource id at once, and a URL (through HttpURLConnection, which honours the JVM proxy
 * settings) or a file on a background thread, then shows it on the main thread. Decoded images
 * stay in a small memory cache unless skipMemoryCache is set. The last request made for a view wins.
 */
public class RequestBuilder<TranscodeType> {
    private static final Map<ImageView, RequestBuilder<?>> sRequests = new WeakHashMap<>();
    private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<>(32);
    private final Context mContext;
    private final Object mModel;
    private RequestOptions mOptions = new RequestOptions();
    private DrawableTransitionOptions mTransition;
    private RequestListener<TranscodeType> mListener;

    RequestBuilder(Context context, Object model) {
        mContext = context;
        mModel = model;
    }

    public RequestBuilder<TranscodeType> transition(DrawableTransitionOptions options) {
        mTransition = options;
        return this;
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        mOptions = options;
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        mListener = listener;
        return this;
    }

    public void into(final ImageView view) {
        sRequests.put(view, this);
        if (mOptions.isCenterCrop()) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (mOptions.getPlaceholderId() != 0) {
            view.setImageResource(mOptions.getPlaceholderId());
        } else {
            view.setImageDrawable(null);
        }
        if (mModel instanceof Integer) {
            try {
                deliver(view, mContext.getDrawable((Integer) mModel), DataSource.LOCAL, null);
            } catch (RuntimeException e) {
                deliver(view, null, DataSource.LOCAL, e);
            }
            return;
        }
        final String key = String.valueOf(mModel);
        Bitmap cached = mOptions.isSkipMemoryCache() ? null : sMemoryCache.get(key);
        if (cached != null) {
            deliver(view, new BitmapDrawable(mContext.getResources(), cached), DataSource.MEMORY_CACHE, null);
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = decode(key);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && !mOptions.isSkipMemoryCache()) {
                            sMemoryCache.put(key, result);
                        }
                        deliver(view, result == null ? null : new BitmapDrawable(mContext.getResources(), result),
                                key.startsWith("http") ? DataSource.REMOTE : DataSource.LOCAL, failure);
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static Bitmap decode(String model) throws IOException {
        byte[] bytes;
        if (model.startsWith("http://") || model.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(model).openConnection();
            try {
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + model);
                }
                try (InputStream in = connection.getInputStream()) {
                    bytes = in.readAllBytes();
                }
            } finally {
                connection.disconnect();
            }
        } else {
            bytes = Files.readAllBytes(new File(model.startsWith("file://") ? model.substring(7) : model).toPath());
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("Not an image: " + model);
        }
        return bitmap;
    }

    @SuppressWarnings("unchecked")
    private void deliver(ImageView view, Drawable drawable, DataSource source, Exception error) {
        if (sRequests.get(view) != this) {
            return;
        }
        sRequests.remove(view);
        Target<TranscodeType> target = new Target<TranscodeType>() {
        };
        if (drawable != null) {
            if (mListener != null && mListener.onResourceReady((TranscodeType) drawable, mModel, target, source, true)) {
                return;
            }
            view.setImageDrawable(drawable);
            if (mTransition != null && mTransition.isCrossFade()) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(300);
            }
        } else {
            if (mListener != null && mListener.onLoadFailed(new GlideException("Failed to load " + mModel, error), mModel, target, true)) {
                return;
            }
            if (mOptions.getErrorId() != 0) {
                view.setImageResource(mOptions.getErrorId());
            }
        }
    }
}
