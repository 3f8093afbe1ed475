/*
 * Lists the map points the user collected, as stored in shared preferences under the key
 * "collect_point", and lets the user open or delete them. initView loads the stored list, hands
 * that same list object to the adapter, and wires the item handlers. A tap opens the point in the
 * simple map screen; a confirmed long press removes it and writes the shortened list back.
 * initView relies on the views from initFindViewByIdView already being assigned.
 */
package com.tortatix.ghdw.maincity.ui.module.pointcollect.ui;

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
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.ui.SimplemapActivity;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.bean.CollectPointBean;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.func.adapter.PointCollectHistoryAdapter;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.mvp.contract.PointCollecthistoryContract;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.mvp.model.PointCollectHistoryModel;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.mvp.presenter.PointCollectHistoryPresenter;
import com.zx.zxutils.other.ZXItemClickSupport;
import com.zx.zxutils.util.ZXDialogUtil;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.util.ZXSharedPrefUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：收藏历史列表</p>
 */
public class PointCollectHistoryActivity extends BaseActivity<PointCollectHistoryPresenter, PointCollectHistoryModel>
        implements PointCollecthistoryContract.View {
    private View mStatusBar;
    private ImageView mIvTitleBack;
    private RecyclerView mRvPointcollectList;
    private ZXSharedPrefUtil zxSharedPrefUtil;
    /**
     * The adapter and the handlers share this one list object, so a removal here is both what the
     * adapter shows and what gets saved.
     */
    private List<CollectPointBean> dataList;
    private PointCollectHistoryAdapter historyAdapter;

    /**
     * Opens this screen from the given activity; with isFinish true the caller is finished, so
     * back does not return to it.
     */
    public static void startAction(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, PointCollectHistoryActivity.class));

        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        mRvPointcollectList = (RecyclerView) findViewById(R.id.rv_pointcollect_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_collecthistory;
    }

    @Override
    public void initView(Bundle bundle) {
        ZXSwipeBackHelper.onCreate(this).setSwipeBackEnable(true).setSwipeRelateEnable(true);
        // Gives the spacer view a full-width layout whose height is the system status bar height,
        // so the title bar sits below the status bar.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(layout);
        zxSharedPrefUtil = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
        dataList=zxSharedPrefUtil.getList("collect_point");
        // When nothing is stored yet, an empty list replaces null, so the adapter, the tap lookup
        // and the delete path always have a list.
        if (dataList==null)dataList=new ArrayList<>();
        mRvPointcollectList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter=new PointCollectHistoryAdapter(dataList);
        mRvPointcollectList.setAdapter(historyAdapter);
        ZXItemClickSupport.addTo(mRvPointcollectList)
                .setOnItemLongClickListener((recyclerView, position, v) -> {
                    ZXDialogUtil.showYesNoDialog(this, "提示", "是否删除该项？", (dialog, which)
                            -> {
                        // Runs only when the dialog is confirmed, using the position captured at
                        // the long press.
                        historyAdapter.notifyItemRemoved(position);
                        dataList.remove(position);
                        // Rewrites the whole remaining list under the same key, so the deletion
                        // survives reopening the screen.
                        zxSharedPrefUtil.putList("collect_point",dataList);
                    });
                    // Returning true consumes the long press, so the tap handler does not open
                    // the map as well.
                    return true;
                })
                .setOnItemClickListener((recyclerView, position, v) -> {
                    // Passes the tapped point to the map screen; false keeps this list open
                    // underneath.
                    SimplemapActivity.startAction(this,false,dataList.get(position));
                });

        mIvTitleBack.setOnClickListener(v -> {
            finish();
        });

    }



}
