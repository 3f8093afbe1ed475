/*
 * Shows periphery categories, each as a title over a four-column grid of its children, and reports
 * a tapped child's name through an optional listener.
 */
package com.tortatix.ghdw.maincity.ui.module.search.func.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.search.bean.PeripheryBean;
import com.zx.zxutils.other.ZXItemClickSupport;

import java.util.List;

public class PeripheryAdapter extends BaseQuickAdapter<PeripheryBean, BaseViewHolder> {

    public PeripheryAdapter(List<PeripheryBean> data) {
        super(R.layout.item_periphery_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PeripheryBean item) {
        helper.setText(R.id.tv_periphery_title, item.getName());
        RecyclerView rvPeripheryItems = helper.getView(R.id.rv_periphery_items);
        // A new grid adapter and click support are attached on every bind, because a recycled row
        // must show the current item's children.
        rvPeripheryItems.setLayoutManager(new GridLayoutManager(mContext, 4));
        PeripheryChildAdapter childAdapter = new PeripheryChildAdapter(item.getChildren());
        rvPeripheryItems.setAdapter(childAdapter);
        ZXItemClickSupport.addTo(rvPeripheryItems).setOnItemClickListener((recyclerView, position, v) -> {
            // The listener field is read at tap time, so a listener set after binding still works;
            // with none set, taps are ignored.
            if (hotItemClickListener != null) {
                hotItemClickListener.onHotClick(item.getChildren().get(position).getName());
            }
        });
    }

    public HotItemClickListener hotItemClickListener;
    public interface HotItemClickListener {
        void onHotClick(String info);
    }
    public void setHotItemClickListener(HotItemClickListener hotItemClickListener) {
        this.hotItemClickListener = hotItemClickListener;
    }
}
