/*
 * Uses the same three-way row binding as the analysis list, but with the
 * navbar_item_dialog_statistics layout. Here the category line lives in the total view, and item
 * rows put the name and count on a single line.
 */
package com.tortatix.ghdw.maincity.ui.map.func.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsDetailBean;

import java.util.List;

public class NavBarDialogStatisticsAdapter extends BaseQuickAdapter<NabBarStatisticsDetailBean, BaseViewHolder> {

    public NavBarDialogStatisticsAdapter(List<NabBarStatisticsDetailBean> data) {
        super(R.layout.navbar_item_dialog_statistics, data);
    }

    /**
     * Each branch resets all three views because a recycled row may still show the view from its
     * previous type. With name "Parks" and count 12, Category gives "Parks(12)", Title wraps 12
     * with a count label, and Item gives "Parks:12".
     */
    @Override
    protected void convert(BaseViewHolder helper, NabBarStatisticsDetailBean items) {

        if (items.getType() == NabBarStatisticsDetailBean.Type.Category) {
            helper.setVisible(R.id.tv_statistics_item_total, true);
            helper.setVisible(R.id.tv_statistics_item_title, false);
            helper.setVisible(R.id.tv_statistics_item_item, false);
            helper.setText(R.id.tv_statistics_item_total, items.getName() + "(" + items.getNum() + ")");
        } else if (items.getType() == NabBarStatisticsDetailBean.Type.Title) {
            helper.setVisible(R.id.tv_statistics_item_total, false);
            helper.setVisible(R.id.tv_statistics_item_title, true);
            helper.setVisible(R.id.tv_statistics_item_item, false);
            helper.setText(R.id.tv_statistics_item_title, items.getName() + "(个数:" + items.getNum() + ")");
        } else if (items.getType() == NabBarStatisticsDetailBean.Type.Item) {
            helper.setVisible(R.id.tv_statistics_item_total, false);
            helper.setVisible(R.id.tv_statistics_item_title, false);
            helper.setVisible(R.id.tv_statistics_item_item, true);
            helper.setText(R.id.tv_statistics_item_item, items.getName() + ":" + items.getNum());
        } else {
            // Unmatched or null types show the bare name in the total view.
            helper.setVisible(R.id.tv_statistics_item_total, true);
            helper.setVisible(R.id.tv_statistics_item_title, false);
            helper.setVisible(R.id.tv_statistics_item_item, false);
            helper.setText(R.id.tv_statistics_item_total, items.getName());
        }
    }
}
