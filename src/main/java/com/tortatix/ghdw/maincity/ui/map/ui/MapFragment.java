/*
 * Hosts the map screen: it passes fragment lifecycle events to the embedded MapView, builds the
 * map tools once the map is ready, and routes map clicks, layer style add, remove and clear events
 * and area outline drawing between those tools, the button bar, the search fragment and the layer
 * drawer. Startup runs in a fixed order: initView adds the first saved base style, attaches the
 * two child fragments, waits asynchronously for the map, and asks the presenter for permissions,
 * whose callback refreshes the button bar and may fetch panorama data. The tool fields stay null
 * until onMapReady runs, which is why several handlers test them for null. Added styles and cached
 * area geometry live in the DataManger singleton. An optional OnForeignListener is handed the
 * ready map and told when to start or stop pushing, driven by the permission result and app
 * foreground and background changes.
 */
package com.tortatix.ghdw.maincity.ui.map.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tortatix.component_library.base.BaseFragment;
import com.tortatix.component_library.utils.AppUtils;
import com.tortatix.component_library.utils.Utils;
import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.component_manage.config.ZhsqApiUrls;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.map.bean.AreaDrawEntity;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.func.listener.MapFuncListener;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.tortatix.ghdw.maincity.ui.map.func.tool.IdentifyTool;
import com.tortatix.ghdw.maincity.ui.map.func.tool.Map720Tool;
import com.tortatix.ghdw.maincity.ui.map.func.tool.PointPickUpTool;
import com.tortatix.ghdw.maincity.ui.map.func.view.MapBtnBarView;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapContract;
import com.tortatix.ghdw.maincity.ui.map.mvp.model.MapModel;
import com.tortatix.ghdw.maincity.ui.map.mvp.presenter.MapPresenter;
import com.tortatix.ghdw.maincity.ui.module.search.ui.MapSearchFragment;
import com.tortatix.ghdw.maincity.ui.module.search.ui.PeripheryActivity;
import com.tortatix.ghdw.maincity.ui.module.survery.func.tool.SurveyNewTool;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.zx.zxmap.tool.FilterTool;
import com.zx.zxmap.tool.MapTool;
import com.zx.zxutils.util.ZXBitmapUtil;
import com.zx.zxutils.util.ZXFragmentUtil;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zxmap.zxmapsdk.ZXMapApp;
import com.zxmap.zxmapsdk.camera.CameraPosition;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.MapView;
import com.zxmap.zxmapsdk.maps.OnMapReadyCallback;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.maps.widgets.MyLocationViewSettings;
import com.zxmap.zxmapsdk.style.layers.BackgroundLayer;
import com.zxmap.zxmapsdk.style.layers.Filter;
import com.zxmap.zxmapsdk.style.layers.PropertyFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for MapPresenter and also as the click, style-load and map-function
 * listener that the tools, button bar and child fragments call back into.
 */
public class MapFragment extends BaseFragment<MapPresenter, MapModel> implements MapContract.View, ZXMap.OnMapClickListener, MapFuncListener, ZXMap.OnStyleLoadedListener {
    private MapView mMapView;
    private ZXMap zxMap;
    private MapBtnBarView mMapBtnBar;

    private FrameLayout mFrameSearch;
    private FrameLayout mFlMapDrawer;
    private DrawerLayout mDlMapDrawer;
    private MapTopicNewFragment mMapTopicNewFragment;
    private MapSearchFragment mapSearchFragment;
    private PointPickUpTool pointPickUpTool;
    private SurveyNewTool mSurveyNewTool;
    private MapTool mapTool;
    private Map720Tool map720Tool;
    private IdentifyTool identifyTool;
    private Filter.Statement mFilter;
    private OnForeignListener mOnForeignListener;
    /**
     * Elapsed-realtime timestamp of the last move to background. It starts at 0, so the first
     * onForeground compares against the whole time since boot.
     */
    private long triggerAtTimefirst=0;

    public void setOnForeignListener(OnForeignListener onForeignListener) {
        mOnForeignListener = onForeignListener;
    }

    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Initialises the map SDK singleton with the activity before the layout that holds the
        // MapView is returned for inflation.
        ZXMapApp.getInstance(getActivity());
        return R.layout.frag_map;
    }

    @Override
    protected void initFindViewByIdView() {
        mDlMapDrawer = rootView.findViewById(R.id.dl_map_drawer);
        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        mMapBtnBar = rootView.findViewById(R.id.mapBtnBar);
        mFrameSearch = rootView.findViewById(R.id.frame_search);

        mFlMapDrawer = rootView.findViewById(R.id.fl_map_drawer);
        mDlMapDrawer = rootView.findViewById(R.id.dl_map_drawer);
        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        mMapBtnBar = rootView.findViewById(R.id.mapBtnBar);
        mFrameSearch = rootView.findViewById(R.id.frame_search);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The saved state goes to the map view before any other map call; the later lifecycle
        // methods keep forwarding to it in step.
        mMapView.onCreate(savedInstanceState);
        // Locked closed so the drawer cannot be swiped open; showTopic still opens it in code.
        mDlMapDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Only the first saved entry becomes the base map. Its style id is "base_style_" plus the
        // first child's id when children exist, otherwise the entry's own id; for example a child
        // with id 3 gives "base_style_3". onStyleLoaded recognises base styles by this prefix.
        List<MapDataBean> baseStyleUrls=  mSharedPrefUtil.getList(Constants.SP.MAP_URLS);
        if(baseStyleUrls!=null&&!baseStyleUrls.isEmpty()){
            //base   默认第一个
            MapDataBean  mapDataBean=baseStyleUrls.get(0);
            if(mapDataBean.getChildList()!=null&&!mapDataBean.getChildList().isEmpty()){
                  MapDataBean.ChildListBean childListBean=  mapDataBean.getChildList().get(0);
                mMapView.addStyle(mapDataBean.getM_url(),"base_style_"+ childListBean.getId());
            }else{
                mMapView.addStyle(mapDataBean.getM_url(),"base_style_"+mapDataBean.getId());
            }
        }

        // Runs before getMapAsync so that both child fragments exist when onMapReady calls their
        // init methods.
        initFragment();
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(ZXMap zxMap) {
                // Any exception here is only printed. Tools after the failing step then stay null,
                // and the listener is not given the map.
                try {
                    MapFragment.this.zxMap = zxMap;
                    // Registers two icons under fixed names that loaded styles can refer to.
                    MapFragment.this.zxMap.addImage("map_lo_1", ZXBitmapUtil.drawableToBitmap(ContextCompat.getDrawable(getActivity(), R.mipmap.map_lo_1)));
                    MapFragment.this.zxMap.addImage("map_lo_2", ZXBitmapUtil.drawableToBitmap(ContextCompat.getDrawable(getActivity(), R.mipmap.map_lo_2)));
                    // White background layer at index 0, so it sits below every other layer.
                    BackgroundLayer layer = new BackgroundLayer("white_bg");
                    layer.withProperties(PropertyFactory.backgroundColor(Color.WHITE));
                    zxMap.addLayerAt(layer, 0);
                    zxMap.setMinZoomPreference(5.0);
                    zxMap.setOnStyleLoadListener(MapFragment.this);
                    zxMap.setOnMapClickListener(MapFragment.this::onMapClick);
                    // Every tool below shares this one map instance; the button bar, search
                    // fragment and layer drawer receive them and this fragment as callback target.
                    pointPickUpTool = new PointPickUpTool(getActivity(), MapFragment.this.zxMap);
                    mSurveyNewTool=new SurveyNewTool(getActivity(), MapFragment.this.zxMap);
                    mapTool = new MapTool(getActivity(), MapFragment.this.zxMap);
                    map720Tool=new Map720Tool(mActivity,MapFragment.this.zxMap);
                    identifyTool = new IdentifyTool(mActivity, MapFragment.this.zxMap, MapFragment.this);
                    mMapBtnBar.init(getActivity(), MapFragment.this, MapFragment.this.zxMap,mSurveyNewTool, identifyTool,MapFragment.this);
                    mapSearchFragment.init(MapFragment.this.zxMap, identifyTool, MapFragment.this);
                    mMapTopicNewFragment.init(MapFragment.this.zxMap, MapFragment.this);
                    // A bearing of 0 turns the map to face north before the first location fix.
                    CameraPosition position = new CameraPosition.Builder().bearing(0).build();
                    zxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                    mapTool.doLocation();
                    zxMap.getUiSettings().setCompassImage(ContextCompat.getDrawable(getActivity(), R.mipmap.compass));
                    zxMap.getUiSettings().setCompassGravity(Gravity.LEFT);
                    // Puts the compass at the top left, 5dp from the left edge and 90dp from the
                    // top, clear of the search box.
                    zxMap.getUiSettings().setCompassMargins(ZXSystemUtil.dp2px(5), ZXSystemUtil.dp2px(90), 0, 0);
                    MyLocationViewSettings myLocationViewSettings = zxMap.getMyLocationViewSettings();
                    myLocationViewSettings.setAccuracyTintColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                    myLocationViewSettings.setForegroundTintColor(ContextCompat.getColor(mContext, R.color.titleBlue));
                    // Also called from onAutuorityResult. Whichever of the two runs last sees both
                    // the tools and the permission data.
                    mMapBtnBar.onForegroundRefresh();
                    // The listener gets the map only this once, so it must be set before the map
                    // becomes ready.
                    if (null != mOnForeignListener){
                        mOnForeignListener.mapTool(zxMap,mapTool);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Going to background stops pushing and records the time. Coming back stops pushing again
        // only after at least 300000 ms (5 minutes) away; for example background at 1000000 and
        // foreground at 1200000 gives 200000, so nothing is called. Neither callback starts
        // pushing again.
        AppUtils.registerAppStatusChangedListener(this,new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                if(SystemClock.elapsedRealtime() -triggerAtTimefirst>=1000*60*5){
                    if (null != mOnForeignListener){
                        mOnForeignListener.stopPush();
                    }
                }
            }

            @Override
            public void onBackground() {
                if (null != mOnForeignListener){
                    mOnForeignListener.stopPush();
                }
                triggerAtTimefirst=SystemClock.elapsedRealtime();
            }
        });
        // The presenter answers through onAutuorityResult.
        mPresenter.getAutuority(ApiParamUtil.getAutuority());
    }



    @Override
    public void onAutuorityResult() {
        if (mMapBtnBar != null) {
            mMapBtnBar.onForegroundRefresh();
        }
        if (UserManager.getInstance().isPermission("全景")) {
            mPresenter.getzt720Data(ApiParamUtil.get720Bean());
        }
        if (null != mOnForeignListener){
            mOnForeignListener.startPush();
        }
    }

    @Override
    public void onZT720Result(DataNewBean data) {
        // Saved under key "m720Bean" in shared preferences for later reads, not applied to the map
        // here.
        mSharedPrefUtil.putObject("m720Bean",data);
    }

    /**
     * The search box goes into frame_search and the layer list into the drawer container
     * fl_map_drawer.
     */
    private void initFragment() {
        // 搜索框
        mapSearchFragment = MapSearchFragment.newInstance();
        ZXFragmentUtil.addFragment(getFragmentManager(), mapSearchFragment, R.id.frame_search);

        // 图层抽屉
        mMapTopicNewFragment = MapTopicNewFragment.newInstance();
        ZXFragmentUtil.addFragment(getFragmentManager(), mMapTopicNewFragment, R.id.fl_map_drawer);
    }

    @Override
    public void onMapClick(@NonNull LatLng point) {
        Log.e("=====","====="+point.toString());
        if (pointPickUpTool != null && pointPickUpTool.isInPointPickUp) {
            pointPickUpTool.onMapClick(point);
        } else {
            if (map720Tool != null&&!map720Tool.onMapClick(point)){
                identifyTool.onMapClick(point);
            }
        }
    }

    @Override
    public void doLocation() {
        mapTool.doLocation();
    }

    @Override
    public void showTopic(View view) {
        // The layer list loads on the first open, or again whenever it is null or empty.
        if (mMapTopicNewFragment.getDataBeans() == null || mMapTopicNewFragment.getDataBeans().isEmpty()) {
            // 加载图层列表
            mMapTopicNewFragment.getDataInfo();
        }
        mDlMapDrawer.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onStyleAdd(String dataPath, String styleId, DataNewBean.MsTabDatainfoListBean mMsTabDatainfoListBean) {
        DataManger.getInstance().putStyle(styleId, mMsTabDatainfoListBean);
        Log.e("=====",ZhsqApiUrls.MAP_URL+dataPath+"  ===="+mMsTabDatainfoListBean.getName());
        zxMap.addStyle(ZhsqApiUrls.MAP_URL + dataPath, styleId);
        // 刷新图层编辑列表
        mMapBtnBar.onStyleAdd(styleId, mMsTabDatainfoListBean);
        // 清除识别地图信息界面
        clearIdentifyTool();
    }

    @Override
    public void onStyleRemove(int type, String styleId) {
        zxMap.removeStyle(styleId);
        DataManger.getInstance().removeStyle(styleId);
        DataManger.getInstance().remove720(styleId);
        if (!mDlMapDrawer.isDrawerOpen(Gravity.RIGHT)){
            mMapTopicNewFragment.refreshList();
        }
        if (type != 0) {
            mMapBtnBar.onStyleRemove(styleId);
        }
        // 清除识别地图信息界面
        clearIdentifyTool();
    }


    @Override
    public void clearIdentifyTool() {
        identifyTool.clearSymbol();
        identifyTool.removeSymbolStatus();
        identifyTool.removeAllIdentifyLayer();
    }

    @Override
    public void onShowTourism(DataNewBean addBean) {
        if (mMapTopicNewFragment!=null){
            mMapTopicNewFragment.onShowTourism(addBean);
        }
    }

    @Override
    public void onStyleClear() {
        for (String styleUrl : DataManger.getInstance().getStyleIds()) {
            zxMap.removeStyle(styleUrl);
        }
        DataManger.getInstance().removeAllStyle();
        mMapTopicNewFragment.refreshList();
        clearIdentifyTool();
        mMapBtnBar.onRefreshStyleManageViewList();
    }

    @Override
    public void onDrawArea(String areacode, String areaName) {
        if (DataManger.getInstance().isGeojsonIn(areacode)) {
            onDrawDataResult(DataManger.getInstance().getGeojsonArea(areacode));
        } else {
            mPresenter.getAreaDrawData(ApiParamUtil.queryAreaDrawData(areacode));
        }
    }

    @Override
    public void onShowDetail(String styleName, ArrayList<String> mFiledList) {
        ShowDetailsActivity.startAction(getActivity(), false, styleName, mFiledList);
    }


    @Override
    public void onDrawDataResult(AreaDrawEntity drawEntity) {
        if (!DataManger.getInstance().isGeojsonIn(drawEntity.getAreacode())) {
            DataManger.getInstance().putGeojsonArea(drawEntity.getAreacode(), drawEntity);
        }
        showLoading();
        // For area code 500000 the ring is thinned to every step-th point with step = size / 10;
        // for example 1000 points give step 100, and indices 0, 100 up to 900 give 10 points.
        if ("500000".equals(drawEntity.getAreacode())) {
            List<List<Double>> doubleList =drawEntity.getGeojson().getCoordinates().get(0).get(0);
            int size = doubleList.size();
            List<List<Double>> doubleSizeList = new ArrayList<>();
            int step = size / 10;
            for (int i = 0; i < size; i+=step) {
                doubleSizeList.add(doubleList.get(i));
            }
            mapTool.drawArea(drawEntity.getAreacode(), drawEntity.getGeojson().toString(), doubleSizeList);
        } else {
            mapTool.drawArea(drawEntity.getAreacode(), drawEntity.getGeojson().toString(), drawEntity.getGeojson().getCoordinates().get(0).get(0));
        }
        dismissLoading();
    }

    @Override
    public void onShowPeriphery(LatLng latLng) {
        PeripheryActivity.startAction(getActivity(), false, latLng);
    }

    @Override
    public void onOpenPointPickUp(boolean isPointPickUp) {
        if (pointPickUpTool != null) {
            pointPickUpTool.isInPointPickUp = isPointPickUp;
        }
    }

    @Override
    public void onLoadError(String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == 1001) {
            if (!TextUtils.isEmpty(data.getStringExtra("peripheryText"))) {
                mapSearchFragment.doSearch(data.getStringExtra("peripheryText"), (LatLng) data.getExtras().get("latlng"));
            }
        } else if (data != null) {
            if (data.hasExtra("id"))
                ;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets mapTool handle the answer to permission requests it made, such as those for
        // location.
        mapTool.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // mapTool exists only after onMapReady, but the map view itself is resumed every time.
        if (mapTool != null) {
            mapTool.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mapTool != null) {
            mapTool.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    /**
     * The host's hooks. mapTool gets the ready map once, startPush follows the permission result,
     * and stopPush follows a move to background or a return after five minutes or more.
     */
    public interface OnForeignListener{
        public void mapTool(ZXMap zxMap, MapTool mapTool);

        public void startPush();

        public void stopPush();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMapView!=null){
            mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onStyleLoaded(String styleType) {
        if(styleType.contains("base_style")){
            mMapBtnBar.setShowGJTDT();
        }else{
            String areacode = DataManger.getInstance().getAreaCode(styleType);
            if ("500000".equals(areacode) || TextUtils.isEmpty(areacode) || areacode.length() == 0) {
            } else {
                mFilter = mapTool.filter(areacode);
                FilterTool.getInstance(zxMap).appendStyleFilter(styleType, mFilter);
            }
        }

    }

    /**
     * Closes the open right drawer and consumes the back press; otherwise returns false so the
     * caller handles it.
     */
    public boolean onBackPress() {
        if (mDlMapDrawer != null && mDlMapDrawer.isDrawerOpen(Gravity.RIGHT)) {
            mDlMapDrawer.closeDrawer(Gravity.RIGHT);
            return true;
        }
        return false;
    }
}
