/*
 * Shows selectable statistics targets and keeps each row's checkbox in step with the item's
 * selection flag, whether the user taps the box or the row.
 */
package com.tortatix.ghdw.maincity.ui.map.func.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.component_library.widget.SmoothCheckBox;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsBean;

import java.util.List;

public class NavBarPopupStatisticsAdapter extends BaseQuickAdapter<NabBarStatisticsBean, BaseViewHolder> {

    public NavBarPopupStatisticsAdapter(List<NabBarStatisticsBean> data) {
        super(R.layout.navbar_item_popup_statistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NabBarStatisticsBean item) {

        helper.setText(R.id.tv_statis_item_name, item.getTarget());
        SmoothCheckBox smoothCheckBox = helper.getView(R.id.scb);
        // The listener is replaced on every bind, before setChecked. If the widget reports that
        // programmatic change, it therefore updates this row's item, not the item the recycled
        // view showed before.
        smoothCheckBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {
                item.setSeleted(isChecked);//更新model
            }
        });
        smoothCheckBox.setChecked(item.isSeleted());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model flips first and the box is then set from it, so the item stays the
                // source of truth. For example, an unselected item becomes selected and its box
                // becomes checked.
                item.setSeleted(!item.isSeleted());//更新model
                smoothCheckBox.setChecked(item.isSeleted(),true);
            }
        });

    }
}
