/*
 * Shows the list of pushed messages, fetched once through the presenter when the screen opens. The
 * adapter is built over dataList, and onPushDataResult refills that same list in place and
 * notifies the adapter, so the adapter never needs a new list. Back is available through the title
 * icon or a swipe gesture.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;
import com.tortatix.ghdw.maincity.ui.system.func.adapter.MessageAdapter;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.MessageContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.MessageModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.MessagePresenter;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity<MessagePresenter, MessageModel> implements MessageContract.View {
    private View mStatusBar;
    private ImageView mIvTitleBack;
    private RecyclerView mRvMessage;
    /**
     * The adapter keeps this exact instance, so it must be cleared and refilled rather than
     * replaced.
     */
    private List<MessageBean.InfosBean> dataList=new ArrayList<>();
    private MessageAdapter messageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }
    public static void startAction(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, MessageActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }
    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = findViewById(R.id.iv_title_back);
        mRvMessage = findViewById(R.id.rv_message);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Turns on swipe-to-close, and relate mode also moves the previous screen along with the
        // swipe.
        ZXSwipeBackHelper.onCreate(this).setSwipeBackEnable(true).setSwipeRelateEnable(true);

        //统一设置状态栏样式
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes the placeholder view to the system status-bar height so the content starts below
        // it.
        statusParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(statusParams);

        mRvMessage.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(dataList);
        mRvMessage.setAdapter(messageAdapter);

        // Requests messages with parameter "0".
        mPresenter.getPuishData(ApiParamUtil.getPushData("0"));

        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPushDataResult(MessageBean messageBean) {
        // Replaces the whole list, so an empty result empties the screen.
        dataList.clear();
        dataList.addAll(messageBean.getInfos());
        messageAdapter.notifyDataSetChanged();
    }
}
