/*
 * Binds statistics rows through BaseQuickAdapter, which inflates layout_analysis for each row and
 * calls convert. Each row's type picks which one of three text views is shown and how the name and
 * count are formatted.
 */
package com.tortatix.ghdw.maincity.ui.map.func.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsDetailBean;

import java.util.List;

public class MapAnalysisAdapter extends BaseQuickAdapter<NabBarStatisticsDetailBean, BaseViewHolder> {

    public MapAnalysisAdapter(List<NabBarStatisticsDetailBean> data) {
        super(R.layout.layout_analysis, data);
    }

    /**
     * Every branch sets all three visibilities because row views are recycled, and a view last
     * bound as an Item row would otherwise keep its item text showing. With name "Roads" and count
     * 5, Category shows "Roads(5)", Title puts 5 after a count label in parentheses, and Item
     * shows "Roads" above "5" on two lines.
     */
    @Override
    protected void convert(BaseViewHolder helper, NabBarStatisticsDetailBean items) {

        if (items.getType() == NabBarStatisticsDetailBean.Type.Category) {
            helper.setVisible(R.id.tv_statistics_item_category, true);
            helper.setVisible(R.id.tv_statistics_item_title, false);
            helper.setVisible(R.id.tv_statistics_item_item, false);
            helper.setText(R.id.tv_statistics_item_category, items.getName() + "(" + items.getNum() + ")");
        } else if (items.getType() == NabBarStatisticsDetailBean.Type.Title) {
            helper.setVisible(R.id.tv_statistics_item_category, false);
            helper.setVisible(R.id.tv_statistics_item_title, true);
            helper.setVisible(R.id.tv_statistics_item_item, false);
            helper.setText(R.id.tv_statistics_item_title, items.getName() + "(个数:" + items.getNum() + ")");
        } else if (items.getType() == NabBarStatisticsDetailBean.Type.Item) {
            helper.setVisible(R.id.tv_statistics_item_category, false);
            helper.setVisible(R.id.tv_statistics_item_title, false);
            helper.setVisible(R.id.tv_statistics_item_item, true);
            helper.setText(R.id.tv_statistics_item_item, items.getName() + "\n" + items.getNum());
        } else {
            // Any type the three checks do not match, including null, lands here and shows only
            // the name in the category view, with no count.
            helper.setVisible(R.id.tv_statistics_item_category, true);
            helper.setVisible(R.id.tv_statistics_item_title, false);
            helper.setVisible(R.id.tv_statistics_item_item, false);
            helper.setText(R.id.tv_statistics_item_category, items.getName());
        }
    }
}
