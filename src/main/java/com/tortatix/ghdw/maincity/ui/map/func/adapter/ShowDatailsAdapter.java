/*
 * Shows each string as a key label with the value view hidden, and stripes the rows by position.
 */
package com.tortatix.ghdw.maincity.ui.map.func.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;

import java.util.List;

public class ShowDatailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShowDatailsAdapter(List<String> data) {
        super(R.layout.item_show_datails, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String items) {
        helper.setText(R.id.tv_key,items);
        helper.setVisible(R.id.tv_value,false);
        // Odd positions get gray and even ones white. Both branches set a color because recycled
        // rows keep their old background.
        if(helper.getAdapterPosition()%2==1){
            helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.gray_cc));
        }else  helper.itemView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
    }
}
