/*
 * Lists audio recordings labelled "录音1", "录音2" and so on, and plays a tapped one from a local
 * cache file named after the last path segment of its entry. The whole adapter shares one
 * MediaPlayer, AnimationDrawable, Handler and Timer, which always refer to the row that last
 * started playing. A tap stops that playback and posts an end message through the old handler to
 * reset its row; startPlaying then builds new objects for the tapped row. The timer counts the
 * remaining seconds down once per second and posts mm:ss text to the handler, and the completion
 * listener resets the row when the audio ends.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.func.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.zx.zxutils.other.ZXRecyclerAdapter.ZXRecycleSimpleAdapter;
import com.zx.zxutils.util.ZXFileUtil;
import com.zx.zxutils.util.ZXToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @news 调查录音
 */
public class SurveyRecordAdapter extends ZXRecycleSimpleAdapter {

    /**
     * Only the part of each entry after its last "/" is used, to locate the file in the cache
     * directory.
     */
    private ArrayList<String> dataList;
    private MediaPlayer mediaPlayer;
    private Context mContext;
    private AnimationDrawable animation;
    private Handler handler;
    private Timer timer;
    /**
     * Remaining playback time in whole seconds. It is set in startPlaying and counted down by the
     * timer thread.
     */
    private int duration;

    public SurveyRecordAdapter(Context context, ArrayList<String> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        mediaPlayer = null;
        timer = null;
    }

    @Override
    public RecyclerView.ViewHolder onItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey_record, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder mHolder = (MyHolder) holder;
        // Adds 1 to the position so the labels start at 1.
        mHolder.tvName.setText("录音" + (position + 1));
        mHolder.rlItem.setOnClickListener(view -> {
            //先停止上次的动画和播放
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
            // The timer is created right after playback starts, so it is non-null whenever the
            // player is playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                timer.cancel();
                // Message 1 goes to the handler bound to the previously playing row, which clears
                // its playing flag, hides its time and restores its icon.
                Message message = new Message();
                message.what = 1;//结束
                handler.sendMessage(message);
            }

            // For example, an entry ending in "x/rec1.amr" maps to the cache path plus "rec1.amr".
            // With no "/" in the entry, lastIndexOf gives -1 and the whole entry is used.
            String localPath = Constants.getCachePath() + dataList.get(position).substring(dataList.get(position).lastIndexOf("/") + 1);
            if (ZXFileUtil.isFileExists(localPath)) {
                // The end message sent above is only queued, so a row tapped while it is playing
                // still reads true here. That tap therefore only stops playback and does not
                // restart it.
                if (!mHolder.isPlaying) {
                    startPlaying(mHolder, position);
                }
            } else {
                ZXToastUtil.showToast("该录音文件出错，暂时无法播放！");
            }
        });
    }

    private void startPlaying(final MyHolder mHolder, int position) {
        //开始播放
        mHolder.isPlaying = true;
        // getDrawable on the next lines returns this animation, so record_anim must be an
        // animation list for the cast to succeed.
        mHolder.ivRecord.setImageResource(R.drawable.record_anim);
        mHolder.tvTime.setVisibility(View.VISIBLE);
        animation = (AnimationDrawable) mHolder.ivRecord.getDrawable();
        animation.start();
        //播放
        // The previous player, stopped or finished, is released before a new one is made.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(mContext, Uri.fromFile(new File(Constants.getCachePath() + dataList.get(position).substring(dataList.get(position).lastIndexOf("/") + 1))));
        // create gives null for a file that cannot be decoded, such as a truncated one.
        if (mediaPlayer == null) {
            animation.stop();
            mHolder.isPlaying = false;
            mHolder.ivRecord.setImageResource(R.drawable.record_stop);
            mHolder.tvTime.setVisibility(View.GONE);
            ZXToastUtil.showToast("该录音文件出错，暂时无法播放！");
            return;
        }
        // Converts milliseconds to whole seconds; for example, 65400 ms gives 65, and the first
        // tick shows "01:05".
        duration = mediaPlayer.getDuration() / 1000;
        // Runs on the main thread, so it resets the row directly and cancels the timer to stop the
        // countdown.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            animation.stop();
            timer.cancel();
            mHolder.isPlaying = false;
            mHolder.ivRecord.setImageResource(R.drawable.record_stop);
            mHolder.tvTime.setVisibility(View.GONE);
        });

        // A new handler is made for each playback and bound to this row. Message 0 carries the
        // time text; any other value resets the row.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    mHolder.tvTime.setText((String) msg.obj);
                } else {
                    mHolder.isPlaying = false;
                    mHolder.tvTime.setVisibility(View.GONE);
                    mHolder.ivRecord.setImageResource(R.drawable.record_stop);
                }
            }
        };
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The task runs at once and then every 1000 ms, on the timer's own thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The tick that sees 0 cancels the timer without posting, so the last text shown
                // is "00:01".
                if (duration == 0) {
                    timer.cancel();
                    return;
                }
                // Pads minutes and seconds to two digits. A duration of 60 minutes or more matches
                // neither branch and posts an empty string.
                int s = duration % 60;
                int m = duration / 60;
                String time = "";
                if (m < 10) {
                    if(s<10){
                        time = "0"+m+":0"+s;
                    }else{
                        time = "0"+m+":"+s;
                    }
                } else if (m >= 10 && m < 60) {
                    if(s<10){
                        time = m+":0"+s;
                    }else{
                        time = m+":"+s;
                    }
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = time;
                // Views can only be changed on the main thread, so the text is handed to the
                // handler instead of being set here.
                handler.sendMessage(msg);
                duration--;
            }
        }, 0, 1000);//延时0s，每隔1s定时执行一次
    }

    @Override
    public List onItemList() {
        return dataList;
    }

    /**
     * Stops and releases the current playback and its timer, for example when leaving the screen.
     * It does not reset the row.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // The player and timer fields are left non-null after this call.
        if (timer != null) {
            timer.cancel();
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView ivRecord;
        private TextView tvName;
        private TextView tvTime;
        private RelativeLayout rlItem;
        /**
         * Set true when playback starts. It is set false on completion, on the end message, or
         * when the player cannot be created.
         */
        private boolean isPlaying = false;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_record_name);
            ivRecord = (ImageView) itemView.findViewById(R.id.iv_item_record_img);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_record_time);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item_record);
        }
    }

}
