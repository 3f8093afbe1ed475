/*
 * Shows the signed-in user's profile as a list and lets two of its rows open follow-up screens.
 * initView wires the list to an adapter over a shared, initially empty list and asks the presenter
 * for user info. onUserInfoResult fills that list with four rows, and the item click listener
 * picks a screen by the tapped row's title. When a follow-up screen reports 3001 or 6001, this
 * screen passes 4001 back to its own caller and closes.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.bean.UserDataBean;
import com.tortatix.ghdw.maincity.ui.system.bean.UserDataEntity;
import com.tortatix.ghdw.maincity.ui.system.func.adapter.UserDataAdapter;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.UserDataContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.UserDataModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.UserDataPresenter;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDataActivity extends BaseActivity<UserDataPresenter, UserDataModel> implements UserDataContract.View {

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private RecyclerView mRecyclerView;

    private UserDataAdapter mAdapter;
    private List<UserDataEntity> mUserDataList;

    /**
     * Uses request code 4000, so the caller gets this screen's 4001 result under that code; when
     * isFinish is true the caller is finished right after the launch.
     */
    public static void startAction(Activity activity, boolean isFinish) {
        Intent intent = new Intent(activity, UserDataActivity.class);
        activity.startActivityForResult(intent, 4000);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_data;
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ZXSwipeBackHelper.onCreate(this)
                .setSwipeBackEnable(true).setSwipeRelateEnable(true);
        // Sizes the placeholder view to the system status bar height, so the content below it
        // starts under the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(params);

        mIvTitleBack.setOnClickListener(v -> finish());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is shared by reference with the adapter, so rows added later in
        // onUserInfoResult show up once notifyDataSetChanged is called.
        mUserDataList = new ArrayList<>();
        mAdapter = new UserDataAdapter(mUserDataList);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Chooses by row title, not position: "手机号" opens phone binding and "修改密码" opens the
            // password screen in type "0"; the area and department rows match no case, so tapping
            // them does nothing.
            switch (mUserDataList.get(i).getTitle()){
                case "手机号":
                    BindPhoneActivity.startAction(UserDataActivity.this, false);
                    break;
                case "修改密码":
                    UserRetrievePasswordActivity.startAction(UserDataActivity.this, false, "0");
                    break;
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The request is made after the adapter is attached, so the result callback has a list to
        // fill.
        mPresenter.getUserInfo();
    }

    @Override
    public void onUserInfoResult(UserDataBean bean) {
        // Rows are appended in a fixed order; the titles here must match the strings in the click
        // listener's switch exactly, or those rows stop opening their screens.
        mUserDataList.add(new UserDataEntity("手机号", bean.getArMobile(), true));
        mUserDataList.add(new UserDataEntity("所属区域", bean.getArAreaname(), false));
        mUserDataList.add(new UserDataEntity("所属部门", bean.getArBranchName(), false));
        mUserDataList.add(new UserDataEntity("修改密码", "", true));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password screen returns 6001 after a successful type "0" reset; on that code or 3001
        // this screen sets 4001 for its own caller and closes.
        if (resultCode == 3001 || resultCode == 6001) {
            setResult(4001);
            finish();
        }
    }
}
