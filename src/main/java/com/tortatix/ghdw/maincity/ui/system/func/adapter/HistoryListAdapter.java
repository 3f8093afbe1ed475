/*
 * Binds HistoryBean.ListBean items to item_advice_history_list rows, showing each item's suggest
 * text and its addtime as a formatted date.
 */
package com.tortatix.ghdw.maincity.ui.system.func.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.bean.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryListAdapter extends BaseQuickAdapter<HistoryBean.ListBean, BaseViewHolder> {

    public HistoryListAdapter(List<HistoryBean.ListBean> data) {
        super(R.layout.item_advice_history_list, data);
    }

    /**
     * Takes seconds and multiplies by 1000L to get milliseconds, so 90 becomes 90000 ms. It
     * formats in the default time zone with a new formatter on each call.
     */
    @SuppressLint("SimpleDateFormat")
    public static String excuteDate(long timeStamp) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timeStamp * 1000L));
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryBean.ListBean item) {
        holder.setText(R.id.tv_history_content, item.getSuggest());
        holder.setText(R.id.tv_history_date, excuteDate(item.getAddtime()));
    }
}
