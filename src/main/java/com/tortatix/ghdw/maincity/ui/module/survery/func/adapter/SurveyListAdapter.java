/*
 * Renders survey records into item_survey rows on ZXRecycleSimpleAdapter, using a hand-written
 * view holder. onItemHolder inflates a row and MyHolder looks up its two text views once.
 * onBindHolder fills them for a position, and onItemList hands the same backing list to the base
 * class. The list is kept by reference, so changes the owner makes show up once the adapter is
 * notified.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.func.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.zx.zxutils.other.ZXRecyclerAdapter.ZXRecycleSimpleAdapter;
import com.zx.zxutils.util.ZXStringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SurveyListAdapter extends ZXRecycleSimpleAdapter {

    /**
     * This is the caller's list itself, not a copy.
     */
    private List<SurveyInfoEntity.ListBean> dataList;

    public SurveyListAdapter(List<SurveyInfoEntity.ListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder mHolder = (MyHolder) holder;
        // An empty description shows the placeholder text "无描述" instead.
        mHolder.tvName.setText(ZXStringUtil.isEmpty(dataList.get(position).getDescript())?"无描述":dataList.get(position).getDescript());
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The seconds string must be numeric, or parseInt throws. Multiplying by 1000L keeps the
        // millisecond value from overflowing int.
        int seconds = Integer.parseInt(dataList.get(position).getAddTime());
        String time = sdf.format(new Date(seconds * 1000L));
        // Splits the date and the time onto two lines at the pattern's single space.
        mHolder.tvTime.setText(time.replace(" ","\n"));
    }

    @Override
    public List onItemList() {
        return dataList;
    }

    /**
     * Caches the name and time views so that binding does no view lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvTime;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_survey_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_survey_time);
        }
    }
}
