/*
 * Binds one child entry of a periphery category: its name, and an image loaded with Glide.
 */
package com.tortatix.ghdw.maincity.ui.module.search.func.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.search.bean.PeripheryBean;

import java.util.List;

public class PeripheryChildAdapter extends BaseQuickAdapter<PeripheryBean.ChildrenBean, BaseViewHolder> {

    public PeripheryChildAdapter(List<PeripheryBean.ChildrenBean> data) {
        super(R.layout.item_periphery_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PeripheryBean.ChildrenBean item) {
        helper.setText(R.id.tv_periphery_child_name, item.getName());
        ImageView imageView=helper.getView(R.id.iv_periphery_child_img);
        // The image address is a fixed base prefix joined directly to the item's image path, so
        // the path must supply any leading separator.
        String url="http://media.example/assets"+item.getImagePath();
        // Glide loads the image asynchronously and cross-fades it into the recycled view.
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

}
