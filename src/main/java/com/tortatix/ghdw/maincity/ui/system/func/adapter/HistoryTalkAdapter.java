/*
 * Draws a conversation from KeyValueBean items. Each row is a date stamp, a manager message or,
 * for any other key, the user's own message. Every bind sets the visibility of all three sub-views
 * and of the row itself, because a recycled row keeps whatever the previous item showed or hid.
 * Rows whose message text is empty are hidden entirely.
 */
package com.tortatix.ghdw.maincity.ui.system.func.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.bean.KeyValueBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryTalkAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {

    public HistoryTalkAdapter(List<KeyValueBean> data) {
        super(R.layout.item_talk_view, data);

    }

    /**
     * Uses the same seconds-to-milliseconds step as the other adapters, so 90 becomes 90000 ms.
     */
    @SuppressLint("SimpleDateFormat")
    public static String excuteDate(long timeStamp) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timeStamp * 1000L));
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueBean item) {
        // The value must be a Long here; any other type fails the cast, and null fails unboxing.
        if ("date".equals(item.getKey())) {
            helper.getView(R.id.tv_talk_date).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_talk_manager).setVisibility(View.GONE);
            helper.getView(R.id.ll_talk_me).setVisibility(View.GONE);
            helper.itemView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_talk_date, excuteDate((Long) item.getValue()));
        } else if ("manager".equals(item.getKey())) {
            helper.getView(R.id.tv_talk_date).setVisibility(View.GONE);
            helper.getView(R.id.ll_talk_manager).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_talk_me).setVisibility(View.GONE);
            helper.setText(R.id.tv_talk_manager, item.getValue().toString());
            // An empty manager message hides the whole row instead of showing an empty bubble.
            if (TextUtils.isEmpty(item.getValue().toString())) {
                helper.itemView.setVisibility(View.GONE);
            } else {
                helper.itemView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_talk_manager, item.getValue().toString());
            }
        } else {
            // Any key other than the two above, including null, lands here. The value must be
            // non-null because toString is called on it.
            helper.getView(R.id.tv_talk_date).setVisibility(View.GONE);
            helper.getView(R.id.ll_talk_manager).setVisibility(View.GONE);
            helper.getView(R.id.ll_talk_me).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getValue().toString())) {
                helper.itemView.setVisibility(View.GONE);
            } else {
                helper.itemView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_talk_me, item.getValue().toString());
            }
        }
    }
}
