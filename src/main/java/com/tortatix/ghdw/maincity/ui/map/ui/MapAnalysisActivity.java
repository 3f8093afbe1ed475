/*
 * Lists analysis statistics for the shape passed in the "shape" intent extra. initView asks the
 * presenter for the statistics at once and shows a loading tip while it waits. The presenter
 * answers through onAnalysisResult, which fills the shared list and shows the RecyclerView, or
 * through onAnalysisEmpty, which shows an empty tip. The download icon passes the same shape on to
 * MapAnalysisDownloadActivity, but only while the list holds data.
 */
package com.tortatix.ghdw.maincity.ui.map.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsDetailBean;
import com.tortatix.ghdw.maincity.ui.map.func.adapter.MapAnalysisAdapter;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapAnalysisContract;
import com.tortatix.ghdw.maincity.ui.map.mvp.model.MapAnalysisModel;
import com.tortatix.ghdw.maincity.ui.map.mvp.presenter.MapAnalysisPresenter;
import com.zx.zxutils.util.ZXScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析统计界面
 */
public class MapAnalysisActivity extends BaseActivity<MapAnalysisPresenter, MapAnalysisModel> implements MapAnalysisContract.View {

    private View viewStatus;
    private ImageView ivBack;
    private ImageView mIvAnalysisDownload;
    private TextView mTvAnalysisTip;


    private RecyclerView rvList;
    private MapAnalysisAdapter mAdapter;
    /**
     * The adapter is given this same list object, so the list is changed in place and never
     * replaced.
     */
    private List<NabBarStatisticsDetailBean> analysisList = new ArrayList<>();

    /**
     * Sends the shape as the "shape" extra; when isFinish is true, the calling activity is closed
     * after this one starts.
     */
    public static void startAction(Activity activity, boolean isFinish, String shape) {
        Intent intent = new Intent(activity, MapAnalysisActivity.class);
        intent.putExtra("shape", shape);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initFindViewByIdView() {
        viewStatus = findViewById(R.id.status_bar);
        rvList = (RecyclerView) findViewById(R.id.rv_analysis_list);

        ivBack = (ImageView) findViewById(R.id.iv_analysis_back);
        mIvAnalysisDownload = (ImageView) findViewById(R.id.iv_analysis_download);
        mTvAnalysisTip = (TextView) findViewById(R.id.tv_analysis_tip);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAdapter = new MapAnalysisAdapter(analysisList);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the spacer view to the status bar height.
        params.height = ZXScreenUtil.getStatusHeight();
        viewStatus.setLayoutParams(params);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);

        // Requests statistics for the shape with an empty second argument. The answer arrives
        // later through onAnalysisResult or onAnalysisEmpty.
        mPresenter.getAnalysisInfo(ApiParamUtil.analysisParam(getIntent().getStringExtra("shape"), ""));
        //返回按钮
        ivBack.setOnClickListener(v -> {
            finish();
        });
        //跳转下载分析统计数据
        mIvAnalysisDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the download screen closed while the list is empty, for example before the
                // reply has arrived.
                if (analysisList == null || analysisList.isEmpty()) {
                    showToast("暂无可下载数据");
                    return;
                }
                MapAnalysisDownloadActivity.startAction(MapAnalysisActivity.this, false,getIntent().getStringExtra("shape"));
            }
        });


        // Starts in the loading state, with the list hidden and the tip visible.
        rvList.setVisibility(View.GONE);
        mTvAnalysisTip.setVisibility(View.VISIBLE);
        mTvAnalysisTip.setText("正在加载数据中...");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_analysis;
    }

    @Override
    public void onAnalysisResult(List<NabBarStatisticsDetailBean> list) {
        // Clearing and refilling the shared list keeps the adapter's reference valid, and then the
        // adapter is notified.
        analysisList.clear();
        analysisList.addAll(list);
        mAdapter.notifyDataSetChanged();

        rvList.setVisibility(View.VISIBLE);
        mTvAnalysisTip.setVisibility(View.GONE);
    }

    @Override
    public void onAnalysisEmpty() {
        // Hides the list and shows the empty-data tip; the list contents stay as they are.
        rvList.setVisibility(View.GONE);
        mTvAnalysisTip.setText("暂无数据");
        mTvAnalysisTip.setVisibility(View.VISIBLE);
    }

}
