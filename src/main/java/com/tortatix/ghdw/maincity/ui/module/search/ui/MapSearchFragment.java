/*
 * Provides the map's search box and a sliding result card. A typed or passed-in keyword is sent to
 * the presenter with a map center and a paging offset, and the results come back through
 * onSearchResult. They fill a list shared with the adapter, type 1 and 5 results are numbered, and
 * their points or shapes are marked on the map through the identify tool. Tapping a result moves
 * the camera to it. init must be called with the map and tools before any search.
 */
package com.tortatix.ghdw.maincity.ui.module.search.ui;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseFragment;
import com.tortatix.component_library.utils.DeviceUtils;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.map.func.listener.MapFuncListener;
import com.tortatix.ghdw.maincity.ui.map.func.tool.IdentifyTool;
import com.tortatix.ghdw.maincity.ui.module.search.bean.SearchBean;
import com.tortatix.ghdw.maincity.ui.module.search.func.adapter.SearchResultAdapter;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.contract.MapSearchContract;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.model.MapSearchModel;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.presenter.MapSearchPresenter;
import com.tortatix.ghdw.maincity.ui.system.func.tool.SaveUserActionTool;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.ui.UserActivity;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zx.zxmap.tool.MapTool;
import com.zx.zxutils.other.ZXItemClickSupport;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geojson.Feature;
import com.zxmap.zxmapsdk.geojson.FeatureCollection;
import com.zxmap.zxmapsdk.geojson.Point;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.layers.PropertyFactory;
import com.zxmap.zxmapsdk.style.layers.SymbolLayer;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapSearchFragment extends BaseFragment<MapSearchPresenter, MapSearchModel> implements MapSearchContract.View, SpringView.OnFreshListener {

    /**
     * True while the cancel button shows the user icon and opens the user screen; false while it
     * shows the close icon and clears the search.
     */
    private boolean isShowUser = true;
    private ImageView mIvSearchIcon;
    private EditText mEtSearchText;
    private ImageView mIvSearchCancel;
    private TextView mTvSearchStart;
    private CardView mCardSearchResult;
    private LinearLayout mLlSearchCatalog;
    private ImageView mIvSearchCatalog;
    private SpringView mSearchSpringview;
    private RecyclerView mSearchRecyclerview;


    /**
     * Item offset sent with each query and moved by size when paging; a new search resets it to 0,
     * so pages start at 0, 9, 18.
     */
    private int from = 0; // 当前页
    private int size = 9; // 每页条数
    /**
     * Drives the card slide; each new slide cancels the previous timer.
     */
    private Timer timer;
    /**
     * Search center set by doSearch; while null, loadData uses the map point under the screen
     * center instead.
     */
    private LatLng latLng;

    /**
     * Slide state: true while the card sits at its starting offset, false after it has been slid
     * down; expandResult flips it.
     */
    private boolean isExpand = true; //true展开，false收起  -- 开始为true
    /**
     * indexHeight is the length of one of the 20 slide steps, and index counts the steps done so
     * far.
     */
    private int indexHeight = 0; //收缩高度
    private int index = 0;

    private SearchResultAdapter mAdapter;
    /**
     * Placeholder row of type 0 holding the no-results text, reused whenever the list is empty.
     */
    private SearchBean mSearchBean;
    private MapFuncListener mapFuncListener;  //功能监听接口
    //当前搜索内容
    private String mSearchText;
    private IdentifyTool mIdentifyTool;
    private ZXMap zxMap;
    private MapTool mapTool;

    /**
     * Stays true until the first result slides the card or doSearch runs; while true, touching the
     * box keeps the card hidden.
     */
    private boolean isFirst = true;
    //搜索结果排序
    private LinkedHashMap<String, Integer> stopNumMap = new LinkedHashMap<>();
    /**
     * The adapter holds this same list, so it is cleared and refilled in place before
     * notifyDataSetChanged. stopNumMap above maps each marked result's uuid to its mark number.
     */
    private List<SearchBean> searchList = new ArrayList<>();

    public static MapSearchFragment newInstance() {
        return new MapSearchFragment();
    }

    @Override
    protected void initFindViewByIdView() {
        mIvSearchIcon = rootView.findViewById(R.id.iv_search_icon);
        mEtSearchText = rootView.findViewById(R.id.et_search_text);
        mIvSearchCancel = rootView.findViewById(R.id.iv_search_cancel);
        mTvSearchStart = rootView.findViewById(R.id.tv_search_start);
        mCardSearchResult = rootView.findViewById(R.id.card_search_result);
        mLlSearchCatalog = rootView.findViewById(R.id.ll_search_catalog);
        mIvSearchCatalog = rootView.findViewById(R.id.iv_search_catalog);
        mSearchSpringview = rootView.findViewById(R.id.search_springview);
        mSearchRecyclerview = rootView.findViewById(R.id.search_recyclerview);
    }

    /**
     * Must run before any search: loadData stops without a map, and onSearchResult and onItemClick
     * use the map, identify tool and map tool without null checks.
     */
    public void init(ZXMap zxMap, IdentifyTool identifyTool, MapFuncListener mapFuncListener) {
        this.zxMap = zxMap;
        this.mIdentifyTool = identifyTool;
        this.mapTool = new MapTool(getActivity(), zxMap);
        this.mapFuncListener = mapFuncListener;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSearchSpringview.setType(SpringView.Type.FOLLOW);
        mSearchSpringview.setListener(this);
        mSearchSpringview.setHeader(new DefaultHeader(mContext));
        mSearchSpringview.setFooter(new AliFooter(mContext, true));

        mSearchRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        ZXItemClickSupport.addTo(mSearchRecyclerview)
                .setOnItemClickListener((recyclerView, position, v) -> onItemClick(position));

        // The list starts with the placeholder so the card has a row before any search.
        mSearchBean = new SearchBean();
        mSearchBean.setSearchType(0);
        mSearchBean.setData("暂无搜索结果");
        mSearchBean.setSelect(false);
        searchList.add(mSearchBean);

        mAdapter = new SearchResultAdapter(searchList);
        mSearchRecyclerview.setAdapter(mAdapter);

        //软件盘搜索触发
        mEtSearchText.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Only the keyboard's search action starts a search from offset 0; returning true
            // consumes it, and other actions return false and keep their default handling.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                DeviceUtils.hideSoftInput(mActivity);
                mSearchText = mEtSearchText.getText().toString();
                from = 0;
                loadData();
                return true;
            }
            return false;
        });

        //点击EditText
        mEtSearchText.setOnTouchListener((v, event) -> {
            // Returning false below lets the EditText still handle the touch and take focus.
            if (isFirst) { //首次搜索不显示结果
                mCardSearchResult.setVisibility(View.GONE);
            } else {
                mCardSearchResult.setVisibility(View.VISIBLE);
            }
            mIvSearchCancel.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_close));
            mTvSearchStart.setVisibility(View.VISIBLE);
            isShowUser = false;
            return false;
        });

        mIvSearchCancel.setOnClickListener(view -> {
            // When this is true, the button acts as the user entry. When it is false, the button
            // clears the search and its center, and removes the periphery layer and source from
            // the map.
            if (!isShowUser) {  //逻辑取反
                mEtSearchText.setText("");
                mIvSearchCancel.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_user));
                mTvSearchStart.setVisibility(View.GONE);
                isShowUser = true;
                mCardSearchResult.setVisibility(View.GONE);
                if (mIdentifyTool != null) {
                    mIdentifyTool.clearSymbol();
                }
                DeviceUtils.hideSoftInput(mActivity);
                latLng = null;
                if (zxMap != null) {
                    zxMap.removeLayer("periphery_layer");
                    zxMap.removeSource("periphery_source");
                }
            } else {
                UserActivity.startAction(mActivity, false);
            }

        });

        // Does the same as the keyboard search action: reads the box and searches from offset 0.
        mTvSearchStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceUtils.hideSoftInput(mActivity);
                mSearchText = mEtSearchText.getText().toString();
                from = 0;
                //执行搜索
                loadData();
            }
        });

        // Each tap slides the card the other way, since expandResult flips isExpand.
        mLlSearchCatalog.setOnClickListener(view -> {
            expandResult(isExpand);
        });
        // The search button stays hidden until the box is touched or doSearch runs.
        mTvSearchStart.setVisibility(View.GONE);
    }

    /**
     * 执行搜索
     */
    private void loadData() {
        // Without a map no center can be found, so no request is sent.
        if (zxMap == null) {
            showToast("地图未初始化");
            return;
        }
        SaveUserActionTool.addSearchInfo(UserManager.getInstance().getLoginBean().getUserinfo().getId(), mSearchText);
        LatLng target = latLng;
        if (target == null) {
            // Screen center in pixels, e.g. 1080 x 1920 gives (540, 960), turned into a map
            // coordinate by the projection.
            PointF pointF = new PointF(ZXScreenUtil.getScreenWidth() / 2, ZXScreenUtil.getScreenHeight() / 2);
            target = zxMap.getProjection().fromScreenLocation(pointF);
        } else {
            //显示周边点
            zxMap.removeLayer("periphery_layer");
            // The old source and layer are removed first so their ids can be added again, then a
            // single point is drawn at the given center.
            zxMap.removeSource("periphery_source");
            GeoJsonSource source = new GeoJsonSource("periphery_source");
            SymbolLayer symbolLayer = new SymbolLayer("periphery_layer", "periphery_source");

            List<Feature> features = new ArrayList<>();
            // GeoJSON points take longitude first, then latitude.
            Feature feature = Feature.fromGeometry(
                    Point.fromCoordinates(new double[]{
                            latLng.getLongitude(),
                            latLng.getLatitude()
                    }));
            features.add(feature);
            source.setGeoJson(FeatureCollection.fromFeatures(features));
            // The center is drawn with the map_lo_1 icon at 70% size.
            symbolLayer.setProperties(PropertyFactory.iconImage("map_lo_1"), PropertyFactory.iconSize(0.7f));
            zxMap.addSource(source);
            zxMap.addLayer(symbolLayer);
        }
        String lon = "" + target.getLongitude();
        String lat = "" + target.getLatitude();
        // The number is cut, not rounded, to five decimals. For example, 106.5512345 becomes
        // 106.55123. A value with fewer than five decimals is kept as it is.
        int startIndex = lon.indexOf(".");  //保留5位小数
        // startIndex + 6 keeps the dot and five digits after it; Math.min stops at the end of a
        // shorter number.
        String subLon = lon.substring(0, Math.min(lon.length(), startIndex + 6));
        startIndex = lat.indexOf(".");
        String subLat = lat.substring(0, Math.min(lat.length(), startIndex + 6));
        // Sent as longitude then latitude, e.g. "106.55123,29.56301".
        String centerLonLat = subLon + "," + subLat;

        // An empty text sends no request, and onFinishFreshAndLoad still stops the indicator of
        // any pull that led here.
        if (!TextUtils.isEmpty(mSearchText)) {  //判断是否为空
            mPresenter.querySearchData(ApiParamUtil.querySearch(mSearchText, from, size, centerLonLat));
        } else {
            showToast("搜索内容不能为空");
            mSearchSpringview.onFinishFreshAndLoad();
        }

    }

    @Override
    public void onSearchResult(List<SearchBean> items) {
        // Each page replaces the list instead of adding to it, so only the current page's rows are
        // shown.
        stopNumMap.clear();
        searchList.clear();
        mCardSearchResult.setVisibility(View.VISIBLE);

        // A null or empty page shows the placeholder row instead.
        if (items == null || items.size() == 0) {
            onLoadDataEmpty();
        } else {
            int poiNum = 0;  //结果编号
            // Only type 1 and 5 results get a running number. For example, types 2, 1, 5, 1 get no
            // number, then 1, 2 and 3. Numbering restarts at 1 on every page.
            for (int i = 0; i < items.size(); i++) { //编号
                if (items.get(i).getItemType() == 1 || items.get(i).getItemType() == 5) {
                    poiNum++;
                    items.get(i).setIndex(poiNum);
                }
            }
            searchList.addAll(items);
            mAdapter.notifyDataSetChanged();
            mSearchSpringview.onFinishFreshAndLoad();

            // The three lists are filled in step, one entry per marked result, and go together to
            // refreshSymbol.
            List<LatLng> tempLatlngList = new ArrayList<>();
            List<String> iconList = new ArrayList<>();
            List<String> areaJsonList = new ArrayList<>();
            // stopNum counts the same way as poiNum for results that don't throw, and stopNumMap
            // keeps each uuid's number for onItemClick.
            int stopNum = 0;
            for (int i = 0; i < items.size(); i++) {
                SearchBean bean = items.get(i);
                try {
                    if (bean.getItemType() == 1 || bean.getItemType() == 5) {
                        String symbolUuid = "";
                        LatLng tempLatLng = null;
                        if (bean.getItemType() == 1) {
                            symbolUuid = bean.getPoi().getUuid();
                            // A POI geopoint is read as [longitude, latitude].
                            List<Double> geoPoint = bean.getPoi().getGeopoint();
                            double latitude = geoPoint.get(1);
                            double longitude = geoPoint.get(0);
                            tempLatLng = new LatLng(latitude, longitude);
                            // One geometry per numbered mark, so the highlight found by mark number is this result's.
                            areaJsonList.add(Point.fromCoordinates(new double[]{longitude, latitude}).toJson());
                        }else if (bean.getItemType() == 5) {
                            symbolUuid = bean.getElement().getUuid();
                            // Elements without a point get the center of their GeoJSON shape.
                            // Either way the coordinate is stored on the bean, and onItemClick
                            // reads it from there.
                            if (bean.getElement().getGeopoint() == null) {
                                String geoJson = bean.getElement().getGeojson();
                                tempLatLng = mapTool.getCenterPointFromGeoJson(geoJson);
                                bean.getElement().setGeoLatlng(tempLatLng);
                            } else {
                                List<Double> geopoint = bean.getElement().getGeopoint();
                                double latitude = geopoint.get(1);
                                double longitude = geopoint.get(0);
                                tempLatLng = new LatLng(latitude, longitude);
                                bean.getElement().setGeoLatlng(tempLatLng);
                            }
                            areaJsonList.add(bean.getElement().getGeojson());
                        }
                        tempLatlngList.add(tempLatLng);
                        iconList.add(symbolUuid);
                        stopNum++;
                        stopNumMap.put(symbolUuid, stopNum);
                    }
                } catch (Exception e) {
                    // A result whose fields throw is logged and not marked.
                    e.printStackTrace();
                }
            }
            // With nothing to mark, the center marker from loadData and the identify tool's
            // symbols are cleared.
            if (tempLatlngList.isEmpty() || iconList.isEmpty()) {
                zxMap.removeLayer("periphery_layer");
                zxMap.removeSource("periphery_source");
                mIdentifyTool.clearSymbol();
            } else {
                mIdentifyTool.refreshSymbol(tempLatlngList, iconList, areaJsonList);
            }
            // The first result slides the card once after 100 ms. expandResult reads the card's
            // height, and a view has a height only after it is laid out.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFirst) {
                        expandResult(true); //是否全部展开
                        isFirst = false;
                    }
                }
            }, 100);

        }
    }

    @Override
    public void onRefresh() {
        // Pulling down goes back one page, e.g. from 18 to 9; at 0 it reloads the first page.
        if (from > 0) {
            from = from - size;
        }
        loadData();
    }

    @Override
    public void onLoadmore() {
        // Loading more moves on one page, e.g. from 9 to 18, and the new page replaces the list.
        from = from + size;
        loadData();
    }

    /**
     * 展开或收起搜索结果界面
     *
     * @param isExpand 是否展开
     */
    private void expandResult(boolean isExpand) {
        //显示或隐藏下部分搜索结果
        mSearchRecyclerview.scrollToPosition(0);
        // An argument of true slides the card down and disables pulling; false slides it back and
        // enables pulling.
        if (isExpand) {
            mIvSearchCatalog.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.catalog_close));
            mSearchSpringview.setEnable(false);
        } else {
            mIvSearchCatalog.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.catalog_expand));
            mSearchSpringview.setEnable(true);
        }
        // isExpand ends up the opposite of the argument, so the next tap on the catalog bar
        // reverses this slide.
        this.isExpand = !isExpand; //由点击之前是否展开决定下次动作
        index = 0;

        // Each step is one twentieth of the card height less 90 dp, and integer division drops the
        // rest. For example, with a 1000 px card and 90 dp = 270 px, a step is 36 px. The card
        // then goes down 720 px and comes back to 10 px.
        indexHeight = (mCardSearchResult.getHeight() - ZXSystemUtil.dp2px(90)) / 20;  //收缩高度
        // A slide still running from an earlier tap is stopped, so only one timer moves the card.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // This runs 20 steps, one every 20 ms, for about 400 ms in total. The Timer thread counts
        // the steps and each one moves the card on the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //1-20
                index++;
                mHandler.post(() -> {
                if (!MapSearchFragment.this.isExpand) { //收起
                    // Slide down: the offset grows one step at a time, up to 20 steps.
                    mCardSearchResult.setTranslationY(indexHeight * index);
                } else {
                    // Slide back: the offset shrinks from the card height less 90 dp, one step at
                    // a time.
                    mCardSearchResult.setTranslationY(mCardSearchResult.getHeight() - ZXSystemUtil.dp2px(90) - (indexHeight * index));
                }
                });
                // After the 20th step the timer stops itself.
                if (index == 20) {
                    timer.cancel();
                }
            }
        }, 0L, 20L);

    }

    @Override
    public void onLoadDataEmpty() {
        // Only the list and the mark numbers are reset, and the placeholder's text is set again
        // before it is re-added.
        stopNumMap.clear();
        searchList.clear();
        mSearchBean.setData("暂无搜索结果");
        searchList.add(mSearchBean);
        mAdapter.notifyDataSetChanged();
        mSearchSpringview.onFinishFreshAndLoad();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_search;
    }

    /**
     * 进行搜索
     *
     * @param keyword 搜索内容
     * @param latLng  搜索中心点
     */
    public void doSearch(String keyword, LatLng latLng) {
        // Searches around a given center. It puts the box in the same state a touch would, then
        // searches from offset 0, and loadData draws the center marker.
        this.latLng = latLng;
        this.mSearchText = keyword;
        this.from = 0;
        mEtSearchText.setText(keyword);
        // With isFirst false, the first result makes no automatic slide, and touching the box
        // shows the card.
        isFirst = false;
        isShowUser = false;
        DeviceUtils.hideSoftInput(mActivity);
        mIvSearchCancel.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.icon_close));
        mTvSearchStart.setVisibility(View.VISIBLE);
        loadData();
    }

    private void onItemClick(int position) {
        // Clears every row's selected flag before redrawing.
        for (SearchBean bean : searchList) {
            bean.setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        //收缩
        if (!isExpand) {
            expandResult(false);
        } else {  //展开后
            // While the card is up, a tap slides it down and shows the tapped result on the map.
            expandResult(true);
            SearchBean clickSearchBean = searchList.get(position);
            switch (clickSearchBean.getItemType()) {
                case 1:
                    // Geopoint is [longitude, latitude]; a result without one is not shown.
                    List<Double> geoPointList = clickSearchBean.getPoi().getGeopoint();
                    if (geoPointList == null || geoPointList.isEmpty()) {
                        return;
                    }
                    LatLng centerLatLng = new LatLng(geoPointList.get(1), geoPointList.get(0));
                    // The camera centers on the result at zoom 16, and the identify tool gets the
                    // result's mark number from stopNumMap.
                    zxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 16));
                    mIdentifyTool.onSearchClick(centerLatLng,clickSearchBean.getPoi().getUuid(),stopNumMap.get(clickSearchBean.getPoi().getUuid()));
                    break;
                // Area results are drawn by the map function listener from their code and name, if
                // init was given a listener.
                case 2:
                    //绘制区域
                    if (mapFuncListener != null) {
                        mapFuncListener.onDrawArea(clickSearchBean.getArea().getAreacode(), clickSearchBean.getArea().getAreaname());
                    }
                    break;
                case 5:
                    // Uses the coordinate stored by onSearchResult; an element that threw there
                    // has none, so the tap stops here.
                    if(clickSearchBean.getElement().getGeoLatlng() == null){
                        return;
                    }
                    zxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(clickSearchBean.getElement().getGeoLatlng(), 16));
                    mIdentifyTool.onSearchClick(clickSearchBean.getElement().getGeoLatlng(),clickSearchBean.getElement().getUuid(),stopNumMap.get(clickSearchBean.getElement().getUuid()));
                    break;
                // Other types, such as the type 0 placeholder, only slide the card.
                default:
                    break;

            }
        }
    }

}
