// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import com.zx.zxutils.forutil.ZXRecordListener;

import java.io.File;

/**
 * Records AMR audio while the bound view is held down, and plays audio files.
 */
public class ZXRecordUtil {

    private Activity mActivity;
    private ZXRecordListener mRecordListener;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private String mRecordPath;

    public ZXRecordUtil(Activity activity) {
        mActivity = activity;
    }

    public void setOnRecordListener(ZXRecordListener listener) {
        mRecordListener = listener;
    }

    public void bindView(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopRecord();
                    return true;
                default:
                    return true;
            }
        });
    }

    private void startRecord() {
        if (mRecordListener == null || mRecorder != null) {
            return;
        }
        mRecordPath = mRecordListener.onInitPath();
        File file = new File(mRecordPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordPath);
            mRecorder.prepare();
            mRecorder.start();
            ZXToastUtil.showToast("正在录音，松开结束");
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            ZXToastUtil.showToast("录音失败");
        }
    }

    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start throws; the file is then unusable
            mRecorder.release();
            mRecorder = null;
            new File(mRecordPath).delete();
            ZXToastUtil.showToast("录音时间太短");
            return;
        }
        mRecorder.release();
        mRecorder = null;
        mRecordListener.onSuccess(new File(mRecordPath));
    }

    public void playMedia(String path) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(mp -> {
                mp.release();
                if (mPlayer == mp) {
                    mPlayer = null;
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            mPlayer.release();
            mPlayer = null;
            ZXToastUtil.showToast("播放失败");
        }
    }
}
