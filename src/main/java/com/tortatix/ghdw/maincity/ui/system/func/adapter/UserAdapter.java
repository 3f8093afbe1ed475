/*
 * Binds UserBean rows: a title text, a background from actionRes, and on the right either the
 * actionRight text or an image.
 */
package com.tortatix.ghdw.maincity.ui.system.func.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.bean.UserBean;

import java.util.List;

public class UserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public UserAdapter(List<UserBean> data) {
        super(R.layout.item_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        helper.setText(R.id.tv_item_user_title, item.getActionName());
        helper.setBackgroundRes(R.id.iv_item_user_type, item.getActionRes());
        // Null and empty both count as empty, so beans built with the two-argument constructor
        // show the image. Both right-hand views are set on every bind, so a recycled row never
        // shows both or neither.
        if (!TextUtils.isEmpty(item.getActionRight())) {
            helper.setText(R.id.tv_item_user_right, item.getActionRight());
            helper.getView(R.id.tv_item_user_right).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_item_user_right).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_item_user_right).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_item_user_right).setVisibility(View.GONE);
        }

    }
}
