/*
 * Binds each saved collection to a history row, showing its remark as the name and its date beside
 * it.
 */
package com.tortatix.ghdw.maincity.ui.module.pointcollect.func.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.bean.CollectPointBean;

import java.util.List;

public class PointCollectHistoryAdapter extends BaseQuickAdapter<CollectPointBean, BaseViewHolder> {
    public PointCollectHistoryAdapter(List<CollectPointBean> data) {
        super(R.layout.item_collect_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectPointBean item) {
        // An empty or null remark shows the fixed label 定位未命名 instead, so unnamed collections
        // still get a visible name.
        if (TextUtils.isEmpty(item.getRemark())){
            helper.setText(R.id.tvHistoryName,"定位未命名");
        }else {
            helper.setText(R.id.tvHistoryName,item.getRemark());
        }
        helper.setText(R.id.tvHistoryDate,item.getDate());
    }
}
