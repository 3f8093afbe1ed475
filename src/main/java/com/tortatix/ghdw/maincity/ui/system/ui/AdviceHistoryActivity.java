/*
 * Shows the user's past feedback as a paged, pull-to-refresh list, and tapping an entry slides in
 * a conversation panel for that entry. The SpringView header and footer drive mPresenter.loadData
 * and loadMore. The presenter answers through onLoadDataSucceed, which replaces the list,
 * onLoadMoreSucceed, which appends to it, and onLoadMoreFinish, which enables or disables the
 * spring view. historyList and historyTalk hold the data behind the two RecyclerViews; they are
 * changed in place and then their adapters are notified. Back first closes an open conversation
 * panel and only then leaves the screen.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.bean.HistoryBean;
import com.tortatix.ghdw.maincity.ui.system.bean.KeyValueBean;
import com.tortatix.ghdw.maincity.ui.system.func.adapter.HistoryListAdapter;
import com.tortatix.ghdw.maincity.ui.system.func.adapter.HistoryTalkAdapter;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.AdviceHistoryContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.AdviceHistoryModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.AdviceHistoryPresenter;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zx.zxutils.util.ZXScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 意见反馈详情列表页面
 */
public class AdviceHistoryActivity extends BaseActivity<AdviceHistoryPresenter, AdviceHistoryModel> implements AdviceHistoryContract.View {
    /**
     * Backs the summary list. Item clicks index into it by adapter position, so it must stay in
     * step with what the adapter currently shows.
     */
    private List<HistoryBean.ListBean> historyList = new ArrayList<>();
    /**
     * Rows of the conversation panel, rebuilt from scratch on each item click.
     */
    private List<KeyValueBean> historyTalk = new ArrayList<>();
    private HistoryListAdapter historyListAdapter;
    private HistoryTalkAdapter historyTalkAdapter;

    public static void startAction(Activity activity, boolean isClose) {
        activity.startActivity(new Intent(activity, AdviceHistoryActivity.class));
        if (isClose)
            activity.finish();
    }

    private View mStatusBar;
    private SpringView mSvHistoryList;
    private RecyclerView mRvHistoryList;
    private RecyclerView mRvHistoryTalk;
    private ImageView mIvTitleBack;

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mSvHistoryList = findViewById(R.id.sv_history_list);
        mRvHistoryList = findViewById(R.id.rv_history_list);
        mRvHistoryTalk = findViewById(R.id.rv_history_talk);
        mIvTitleBack = findViewById(R.id.iv_title_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.system_activity_advice_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置返回点击事件
        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the title arrow also closes an open
                // conversation panel before it leaves the screen.
                onBackPressed();
            }
        });
        //设置状态栏高度
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(statusParams);

        //设置历史列表
        mRvHistoryTalk.setLayoutManager(new LinearLayoutManager(this));
        historyTalkAdapter = new HistoryTalkAdapter(historyTalk);
        mRvHistoryTalk.setAdapter(historyTalkAdapter);

        mRvHistoryList.setLayoutManager(new LinearLayoutManager(this));
        historyListAdapter = new HistoryListAdapter(historyList);
        mRvHistoryList.setAdapter(historyListAdapter);
        historyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取历史详情数据
                mPresenter.getHistoryDetail(historyList.get(position).getId() + "");
                mRvHistoryTalk.setVisibility(View.VISIBLE);
                mRvHistoryTalk.startAnimation(AnimationUtils.loadAnimation(AdviceHistoryActivity.this, R.anim.slide_in_right));
                // Cleared first so the panel shows only the tapped entry. It gets three rows,
                // keyed date, me and manager, taken from the item's add time, suggestion and
                // reply.
                historyTalk.clear();
                historyTalk.add(new KeyValueBean("date", historyList.get(position).getAddtime()));
                historyTalk.add(new KeyValueBean("me", historyList.get(position).getSuggest()));
                historyTalk.add(new KeyValueBean("manager", historyList.get(position).getSuggestReply()));
                historyTalkAdapter.notifyDataSetChanged();
            }
        });
        mSvHistoryList.setType(SpringView.Type.FOLLOW);
        mSvHistoryList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh reloads from the start, and onLoadDataSucceed then replaces
                // historyList.
                mPresenter.loadData();
            }

            @Override
            public void onLoadmore() {
                // Pull-up asks for the next page, and onLoadMoreSucceed appends it.
                mPresenter.loadMore();
            }
        });
        mSvHistoryList.setHeader(new DefaultHeader(mContext));
        mSvHistoryList.setFooter(new AliFooter(mContext, true));
        // The first load is started by triggering the header refresh 100 ms after setup. That goes
        // through onRefresh, so loadData runs with the refresh animation showing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSvHistoryList.callFresh();
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // While the conversation panel is visible, back slides it out and hides it instead of
        // closing the screen. A second back then leaves normally.
        if (mRvHistoryTalk.getVisibility() == View.VISIBLE) {
            mRvHistoryTalk.startAnimation(AnimationUtils.loadAnimation(AdviceHistoryActivity.this, R.anim.slide_out_right));
            mRvHistoryTalk.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onLoadDataSucceed(ArrayList<HistoryBean.ListBean> bean) {
        //获取历史列表
        historyList.clear();
        // Clearing before adding makes a refresh replace the list rather than grow it. For
        // example, 10 old rows plus a fresh 10-row page gives 10 rows, not 20.
        historyList.addAll(bean);
        //加载数据
        historyListAdapter.notifyDataSetChanged();
        // Ends whichever header or footer animation started the request. onLoadMoreSucceed repeats
        // this for the load-more path.
        mSvHistoryList.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadMoreSucceed(ArrayList<HistoryBean.ListBean> bean) {
        //获取历史列表
        historyList.addAll(bean);
        //加载数据
        historyListAdapter.notifyDataSetChanged();
        mSvHistoryList.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadMoreFinish(boolean isLastPage, boolean isFirstPage) {
        // Enabled while further pages exist, off once the last page is in.
        if (isLastPage) {
            // Only isLastPage decides the state here; isFirstPage does not affect it.
            mSvHistoryList.setEnable(false);
        } else {
            mSvHistoryList.setEnable(true);
        }
    }
}
