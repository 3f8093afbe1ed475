/*
 * Shows a flat list of topic groups and their data items, and turns item actions into map changes
 * or file views. The presenter's topic list arrives in onDataResult, which flattens it into
 * dataBeans, the same list object the adapter displays. The adapter calls back through
 * OnTopicNewListener to add or remove map styles through MapFuncListener, change a style's opacity
 * through MapTool, or download, unzip and show a data file. init must supply the map and listener
 * first; until then the map callbacks return early.
 */
package com.tortatix.ghdw.maincity.ui.map.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.tortatix.component_library.base.BaseFragment;
import com.tortatix.component_library.utils.GhdwFileUtil;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.func.adapter.TopicNewAdapter;
import com.tortatix.ghdw.maincity.ui.map.func.listener.MapFuncListener;
import com.tortatix.ghdw.maincity.ui.map.func.listener.OnTopicNewListener;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapTopicNewContract;
import com.tortatix.ghdw.maincity.ui.map.mvp.model.MapTopicNewModel;
import com.tortatix.ghdw.maincity.ui.map.mvp.presenter.MapTopicNewPresenter;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.module.overall.ui.ShowHtmlActivity;
import com.zx.zxmap.tool.MapTool;
import com.zx.zxutils.views.ZXStatusBarCompat;
import com.zxmap.zxmapsdk.maps.ZXMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract View for presenter results and OnTopicNewListener for the adapter's
 * per-item actions.
 */
public class MapTopicNewFragment extends BaseFragment<MapTopicNewPresenter, MapTopicNewModel> implements MapTopicNewContract.View, OnTopicNewListener {
    private LinearLayout mLlTitleIndex;
    private RecyclerView mRvMapTopic;

    private ZXMap zxMap;
    private MapTool mapTool;
    private MapFuncListener mapFuncListener;
    private TopicNewAdapter topicAdapter;


    /**
     * Handed to the adapter by reference in initView, so it is cleared and refilled in place and
     * never reassigned; getDataBeans returns this same live list.
     */
    private List<DataNewBean> dataBeans = new ArrayList<>();

    public List<DataNewBean> getDataBeans() {
        return dataBeans;
    }

    public static MapTopicNewFragment newInstance() {
        return new MapTopicNewFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_drawer;
    }

    @Override
    protected void initFindViewByIdView() {
        mLlTitleIndex = rootView.findViewById(R.id.ll_title_index);
        mRvMapTopic = rootView.findViewById(R.id.rv_map_topic);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sizes the title spacer to the status bar height so the list starts below the status bar.
        mLlTitleIndex.getLayoutParams().height = ZXStatusBarCompat.getStatusbarHeight();
        mRvMapTopic.setLayoutManager(new LinearLayoutManager(getActivity()));
        // zxMap may still be null here; init passes the map to this adapter later.
        topicAdapter = new TopicNewAdapter(getActivity(), dataBeans, zxMap);
        topicAdapter.setTopicNewListener(this);
        mRvMapTopic.setAdapter(topicAdapter);
    }


    /**
     * Called once the map is ready, usually after the view is built, so an adapter already made
     * gets the map here too. The callbacks below return early while zxMap is null.
     */
    public void init(ZXMap zxMap, MapFuncListener mapFuncListener) {
        this.zxMap = zxMap;
        this.mapFuncListener = mapFuncListener;
        if (topicAdapter != null) topicAdapter.setZxMap(zxMap);

        mapTool = new MapTool(getActivity(), zxMap);
    }


    /**
     * Needs initView to have run, since it notifies topicAdapter. A group is marked selected when
     * any of its info entries has an id in DataManger's style ids; for example, a group with
     * entries a and b and style ids [b] ends up selected.
     */
    public void refreshList() {
        for (DataNewBean bean : dataBeans) {
            bean.setSelected(false);
        }
        List<String> styleids = DataManger.getInstance().getStyleIds();
        for (DataNewBean bean : dataBeans) {
            if (bean.getMsTabDatainfoList() == null || bean.getMsTabDatainfoList().isEmpty()) continue;
            for (DataNewBean.MsTabDatainfoListBean infoListBean : bean.getMsTabDatainfoList()) {
                if (styleids.contains(infoListBean.getId())) {
                    bean.setSelected(true);
                }
            }
        }
        topicAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDataResult(List<DataNewBean> list) {
        // Flattens each group followed by its children: groups A(a1, a2) and B(b1) become [A, a1,
        // a2, B, b1].
        dataBeans.clear();
        for (int i = 0; i < list.size(); i++) {
            // -1 marks a group title row
            list.get(i).setItemType(DataNewBean.TITLE);
            dataBeans.add(list.get(i));
            for (int j = 0; j < list.get(i).getChildren().size(); j++) {
                dataBeans.add(list.get(i).getChildren().get(j));

            }
        }
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataDownload(File file, DataNewBean.MsTabDatainfoListBean data) {
        // Passes the downloaded file and its item on to the presenter to unzip.
        mPresenter.unZipFile(file, data);
    }

    @Override
    public void onZipFileResult(File file, DataNewBean.MsTabDatainfoListBean data) {
        // Opens the unzipped file's path in ShowHtmlActivity, titled with the item's name.
        HtmlBean htmlBean = new HtmlBean(HtmlBean.HtmlType.File, file.getPath(), data.getName());
        ShowHtmlActivity.startAction(getActivity(), false, htmlBean);
    }

    @Override
    public void onStyleCall(DataNewBean.MsTabDatainfoListBean infoListBean, String code, boolean isSelect) {
        if (null == zxMap) {
            return;
        }
        if (isSelect) {
            // The area code is stored under the item id before the style is added.
            DataManger.getInstance().putAreaCode(infoListBean.getId(), code);
            mapFuncListener.onStyleAdd(infoListBean.getDatapath(), infoListBean.getId(), infoListBean);
        } else {
            // Removal is by item id alone.
            mapFuncListener.onStyleRemove(1, infoListBean.getId());
        }
    }

    @Override
    public void on720Call(DataNewBean.MsTabDatainfoListBean infoListBean, String code, boolean isSelect) {
        if (null == zxMap) {
            return;
        }
        if (isSelect) {
            DataManger.getInstance().putAreaCode(infoListBean.getId(), code);
            // Also records the id with put720; deselecting removes it before the style is removed.
            DataManger.getInstance().put720(infoListBean.getId());
            mapFuncListener.onStyleAdd(infoListBean.getDatapath(), infoListBean.getId(), infoListBean);
        } else {
            DataManger.getInstance().remove720(infoListBean.getId());
            mapFuncListener.onStyleRemove(1, infoListBean.getId());
        }
    }

    @Override
    public void onDataCall(DataNewBean.MsTabDatainfoListBean infoListBean) {
        if (null == zxMap) {
            return;
        }
        if (TextUtils.isEmpty(infoListBean.getFilePath())) {
            return;
        }
        // Hashes the local copy at the zip directory plus the item's file path.
        String md5 = GhdwFileUtil.getFileMd5(new File(Constants.getZipPath() + infoListBean.getFilePath()));
        // A null hash becomes an empty string, so the presenter always gets a non-null value.
        md5 = md5 == null ? "" : md5;
        mPresenter.downloadData(md5, infoListBean);


    }

    @Override
    public void onAlphaCall(DataNewBean.MsTabDatainfoListBean infoListBean, float percent) {
        if (null == zxMap) {
            return;
        }
        // mapTool is non-null here, because init creates it and is also the only place zxMap is
        // set.
        mapTool.setStyleAlpha(infoListBean.getId(), percent);
    }

    public void getDataInfo() {
        Log.e("=====", "===" + System.currentTimeMillis());
        // Asks the presenter to load the topic list with parameters built by ApiParamUtil.
        mPresenter.getDataInfo(ApiParamUtil.getDataInfo());
    }

    public void onShowTourism(DataNewBean resultToursBean) {
        // Does nothing if the view, and so the adapter, has not been built yet.
        if (topicAdapter != null) {
            topicAdapter.on720Action(resultToursBean);
        }
    }
}
