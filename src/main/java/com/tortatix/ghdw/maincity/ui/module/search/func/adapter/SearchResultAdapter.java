/*
 * Binds search results of several kinds to rows whose layout is picked by each item's type: 0, 1,
 * 2 or 5. Every row gets a gray or white background from its selection flag, then name and address
 * text that depend on the type.
 */
package com.tortatix.ghdw.maincity.ui.module.search.func.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.search.bean.SearchBean;

import java.util.List;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchBean, BaseViewHolder> {

    public SearchResultAdapter(List<SearchBean> data) {
        super(data);
        addItemType(0, R.layout.business_search_item_0);
        addItemType(1, R.layout.item_search_result_item_1);
        addItemType(2, R.layout.item_search_result_item_2);
        addItemType(5, R.layout.item_search_result_item_5);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {

        if (item.isSelect()){
            helper.setBackgroundColor(R.id.ll_search_content, ContextCompat.getColor(mContext,R.color.gray));
        }else {
            helper.setBackgroundColor(R.id.ll_search_content, ContextCompat.getColor(mContext,R.color.white));
        }

        // Any item carrying a point of interest first gets "index.name" and its address; type 1
        // below then overwrites the name as "index. name", with a space.
        if (item.getPoi() != null) {
            helper.setText(R.id.tv_name, item.getIndex() + "." + item.getPoi().getName());
            helper.setText(R.id.tv_address, item.getPoi().getAddress());
        }
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_name, item.getIndex() + ". " + item.getPoi().getName());
                helper.setText(R.id.tv_address, item.getPoi().getAddress());
                break;
            case 2:
                // Areas without targets show their own address; otherwise the first target's city
                // text is shown with each "|ZX|" separator turned into a line break, so "A|ZX|B"
                // becomes two lines.
                if (item.getArea().getAreaTarget() == null || item.getArea().getAreaTarget().isEmpty()) {
                    helper.setText(R.id.tv_name, item.getArea().getAreaname());
                    helper.setText(R.id.tv_address, item.getArea().getAddress());
                } else {
                    String address = item.getArea().getAreaTarget().get(0).getCityTarget();
                    helper.setText(R.id.tv_name, item.getArea().getAreaname());
                    helper.setText(R.id.tv_address, address.replace("|ZX|", "\n"));
                }
                break;
            case 5:
                // Type 5 rows show a numbered element name and its description.
                helper.setText(R.id.tv_name, item.getIndex() + ". " + item.getElement().getName());
                helper.setText(R.id.tv_address, item.getElement().getDesc());
                break;
        }
    }
}
