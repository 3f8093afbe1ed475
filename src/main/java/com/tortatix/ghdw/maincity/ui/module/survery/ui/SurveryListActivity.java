/*
 * Shows a paged, pull-to-refresh list of surveys and lets the user open one, delete one, show all
 * loaded ones on a map, or go to the download page. The refresh layout's callbacks ask the
 * presenter for the first or the next page. The presenter answers through onLoadDataSucceed,
 * onLoadMoreSucceed and onLoadMoreFinish, which change the shared dataList in place and then
 * notify the adapter. Deletion takes two steps: the long-click dialog stores the chosen row in
 * mDeleteBean and calls the presenter, and onDeleteResult later removes that same object. The
 * first load starts on its own 100 ms after setup, through autoRefresh.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.map.ui.SimplemapActivity;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.func.adapter.SurveyAdapter;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveyListContract;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.model.SurveyListModel;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.presenter.SurveyListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zx.zxutils.util.ZXDialogUtil;
import com.zx.zxutils.util.ZXScreenUtil;

import java.util.ArrayList;
import java.util.List;

//探勘列表 Activity

public class SurveryListActivity extends BaseActivity<SurveyListPresenter, SurveyListModel> implements SurveyListContract.View {

    /**
     * Opens the list screen. With isFinish true the calling activity is closed, so pressing back
     * will not return to it.
     */
    public static void startAction(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, SurveryListActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private ImageView mIvSurveyMap;
    private ImageView mIvSurveyDownload;
    private SmartRefreshLayout mSrlSurveyList;
    private RecyclerView mRvSurveyList;

    private SurveyAdapter mAdapter;
    /**
     * This is the list handed to mAdapter. Loads change it in place rather than assigning a new
     * list, then call notifyDataSetChanged so the rows follow it.
     */
    private List<SurveyInfoEntity.ListBean> dataList = new ArrayList<>();
    /**
     * The survey whose delete was asked for; its row goes once the server confirms.
     */
    private SurveyInfoEntity.ListBean mDeleteBean;


//=========================================Activity 框架代码=========================================


    @Override
    public int getLayoutId() {
        return R.layout.activity_survey_list;
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = findViewById(R.id.iv_title_back);
        mIvSurveyMap = findViewById(R.id.iv_surveyMap);
        mIvSurveyDownload = findViewById(R.id.iv_survey_download);
        mSrlSurveyList = findViewById(R.id.srl_survey_list);
        mRvSurveyList = findViewById(R.id.rv_survey_list);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sizes the placeholder view to the system status bar height so the content below starts
        // under the status bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(lp);

        // RecyclerView
        mRvSurveyList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SurveyAdapter(dataList);
        mRvSurveyList.setHasFixedSize(true);
        mRvSurveyList.setAdapter(mAdapter);

        // 刷新
        mSrlSurveyList.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page and refresh asks for the first. The presenter
                // answers through the MVP callbacks below, which stop the matching animation.
                mPresenter.loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadData();
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            }
        });

        // 点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped bean itself to the detail screen, which reads it back as a
                // Serializable extra.
                SurveyDetailActivity.startAction(SurveryListActivity.this, false, dataList.get(position));
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is removed from the list in onDeleteResult, once the server confirms.
                ZXDialogUtil.showYesNoDialog(mContext, "提示", "是否删除该项探勘？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Keeps the bean so that onDeleteResult can remove it as an object rather
                        // than by index. Only its id is sent to the server.
                        mDeleteBean = dataList.get(position);
                        mPresenter.deleteSurvey(ApiParamUtil.getDeleteSurveyData(mDeleteBean.getId()));
                    }
                }, true);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        // 加载数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh shows the refresh header and fires onRefresh, so the first load
                // takes the same loadData path as a manual pull. The 100 ms post runs it after
                // initView has returned.
                mSrlSurveyList.autoRefresh();
            }
        }, 100);


        mIvTitleBack.setOnClickListener(view -> finish());


        mIvSurveyMap.setOnClickListener(view -> {
            // With nothing loaded, the map button does nothing. Otherwise every loaded row,
            // including rows from later pages, is passed on as map points.
            if (dataList == null || dataList.isEmpty()) return;
            // 传递地图点位数据
            SimplemapActivity.startAction(this, false, dataList);

        });

        // 进入下载页面
        mIvSurveyDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download page is opened with no data. This check only keeps the user off it
                // while the list is empty.
                if (dataList == null || dataList.isEmpty()) {
                    showToast("暂无可下载数据");
                    return;
                }
                SurveyDownloadActivity.startAction(SurveryListActivity.this, false);
            }
        });

    }


//=========================================M V P=========================================


    @Override
    public void onDeleteResult() {
        // Removes the row stored when the delete was confirmed, then redraws the whole list.
        dataList.remove(mDeleteBean);
        mAdapter.notifyDataSetChanged();
        showToast("记录删除成功");
    }

    @Override
    public void onLoadDataSucceed(SurveyInfoEntity entity) {
        // A refresh replaces the whole list. A null page list leaves it empty instead of failing.
        dataList.clear();
        if (entity.getList() != null) dataList.addAll(entity.getList());
        mAdapter.notifyDataSetChanged();
        mSrlSurveyList.finishRefresh();
    }

    @Override
    public void onLoadMoreSucceed(SurveyInfoEntity entity) {
        // Load-more appends to the list. A null page list adds nothing, but the load-more
        // animation is still ended.
        if (entity.getList() != null) dataList.addAll(entity.getList());
        mAdapter.notifyDataSetChanged();
        mSrlSurveyList.finishLoadMore();
    }

    @Override
    public void onLoadMoreFinish(boolean isEmpty, boolean hasMore) {
        // An empty or failed load, or one with more pages left, ends the load-more animation; if
        // neither flag is set it keeps running. An empty or failed load ends a refresh as well.
        if (isEmpty) mSrlSurveyList.finishRefresh();
        if (isEmpty) mSrlSurveyList.finishLoadMore();
        if (hasMore) mSrlSurveyList.finishLoadMore();
    }

}
