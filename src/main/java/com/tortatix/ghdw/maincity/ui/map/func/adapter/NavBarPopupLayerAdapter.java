/*
 * Lists map layers with their name and a thumbnail that Glide loads using the adapter's context.
 */
package com.tortatix.ghdw.maincity.ui.map.func.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.ghdw.maincity.R;

import java.util.List;

public class NavBarPopupLayerAdapter extends BaseQuickAdapter<MapDataBean, BaseViewHolder> {

    public NavBarPopupLayerAdapter(List<MapDataBean> data) {
        super(R.layout.navbar_item_popup_layer_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapDataBean items) {

        helper.setText(R.id.tv_map_layer_name, items.getM_name());
        // A null or empty image path loads the bundled error image. Otherwise the stored path is
        // joined to a fixed server base as it stands, with no separator added.
        if (TextUtils.isEmpty(items.getM_image())) {
            Glide.with(mContext).load(R.mipmap.load_image_error).into((ImageView) helper.getView(R.id.iv_map_layer_image));
        } else {
            Glide.with(mContext).load("http://map-server.example/business" + items.getM_image()).into((ImageView) helper.getView(R.id.iv_map_layer_image));
        }
    }
}
