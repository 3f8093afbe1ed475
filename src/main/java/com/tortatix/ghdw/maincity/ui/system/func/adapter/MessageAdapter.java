/*
 * Binds MessageBean.InfosBean entries to item_message rows, showing p_content and p_addtime as a
 * formatted date.
 */
package com.tortatix.ghdw.maincity.ui.system.func.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.InfosBean, BaseViewHolder> {

    public MessageAdapter(List<MessageBean.InfosBean> data) {
        super(R.layout.item_message, data);
    }

    /**
     * Converts seconds to milliseconds before formatting, so a p_addtime of 90 becomes 90000 ms,
     * printed in the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String excuteDate(long timeStamp) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(timeStamp * 1000L));
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean.InfosBean item) {

        // Only p_addtime and p_content are shown; the other InfosBean fields are not read here.
        holder.setText(R.id.tv_message_date, excuteDate(item.getP_addtime()));
        holder.setText(R.id.tv_message_content, item.getP_content());

    }
}
