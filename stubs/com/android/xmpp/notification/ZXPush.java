// Stand-in for the push client library (com.android.xmpp.notification), written for this project: only the members the app calls.
package com.android.xmpp.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The push client. It keeps the server address and account it is given; there is no push
 * server to connect to here, so a message reaches it through {@link #receive(String)}, which
 * passes it to the listener on the main thread while the service runs.
 */
public class ZXPush {
    private static ZXPush sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mApiKey;
    private String mUserName;
    private String mIp;
    private int mPort;
    private OnPushListener mListener;
    private boolean mRunning;

    public static synchronized ZXPush getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ZXPush();
        }
        return sInstance;
    }

    public ZXPush setApiKey(String apiKey) {
        mApiKey = apiKey;
        return this;
    }

    public ZXPush setUseName(String userName) {
        mUserName = userName;
        return this;
    }

    public ZXPush setIp(String ip, int port) {
        mIp = ip;
        mPort = port;
        return this;
    }

    public ZXPush setOnPushListener(OnPushListener listener) {
        mListener = listener;
        return this;
    }

    public void startService() {
        mRunning = true;
    }

    public void stopService() {
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void receive(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRunning && mListener != null) {
                    mListener.onPush(new PushEntity(message));
                }
            }
        });
    }

    public interface OnPushListener {
        void onPush(PushEntity pushEntity);
    }
}
