/*
 * Binds UserDataEntity items to item_user_data rows, showing a title and a content string.
 */
package com.tortatix.ghdw.maincity.ui.system.func.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.bean.UserDataEntity;

import java.util.List;

public class UserDataAdapter extends BaseQuickAdapter<UserDataEntity, BaseViewHolder> {

    public UserDataAdapter(List<UserDataEntity> data) {
        super(R.layout.item_user_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDataEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_count, item.getContent());
        // The right-hand image is shown only when isClickable returns true. It is reset on every
        // bind, so recycled rows do not keep the previous state.
        helper.setVisible(R.id.iv_item_user_right, item.isClickable());

    }
}
