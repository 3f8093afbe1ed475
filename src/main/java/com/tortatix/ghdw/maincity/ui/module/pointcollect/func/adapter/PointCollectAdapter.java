/*
 * Binds each collected point's longitude and latitude as text into a list row and makes the row's
 * delete icon clickable.
 */
package com.tortatix.ghdw.maincity.ui.module.pointcollect.func.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.bean.CollectPointBean;

import java.util.List;

public class PointCollectAdapter extends BaseQuickAdapter<CollectPointBean.PointBean, BaseViewHolder> {

    public PointCollectAdapter(List<CollectPointBean.PointBean> data) {
        super(R.layout.item_collect_point, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectPointBean.PointBean item) {
        helper.setText(R.id.tv_item_collect_longitude, String.valueOf(item.getLongitude()));
        helper.setText(R.id.tv_item_collect_latitude, String.valueOf(item.getLatitude()));
        // Registering the delete icon as a child click lets the list owner remove the point
        // through the adapter's item-child click listener; the row itself deletes nothing.
        helper.addOnClickListener(R.id.iv_collect_delete);
    }
}
