/*
 * Inflates the map's button column and routes taps to a MapFuncListener, a MapTool, the measure
 * view and two popups, showing or hiding each button by the current user's permissions.
 * Construction only inflates the layout and reads saved base-map entries. init must follow before
 * any button is tapped or the camera moves, because it supplies the map, listener, tools, bubble
 * menu and statistics popup. After init, each camera move checks whether the visible area lies
 * inside a stored polygon to toggle layers whose id contains gjtdt, and uses the tilt to swap
 * between layers prefixed 3d_ and 2d_. The host calls the style and refresh methods to keep the
 * layer popup, the panorama button and permissions in step.
 */
package com.tortatix.ghdw.maincity.ui.map.func.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.component_manage.config.ZhsqApiUrls;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.func.listener.MapFuncListener;
import com.tortatix.ghdw.maincity.ui.map.func.listener.NavBarOnLayerStylePopupListener;
import com.tortatix.ghdw.maincity.ui.map.func.listener.NavBarOnStatisticsPopupListener;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.tortatix.ghdw.maincity.ui.map.func.tool.IdentifyTool;
import com.tortatix.ghdw.maincity.ui.map.ui.NavBarStatisticsPopup;
import com.tortatix.ghdw.maincity.ui.map.ui.popup.NavBarLayerStylePopup;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.func.tool.CollectPointTool;
import com.tortatix.ghdw.maincity.ui.module.survery.func.tool.SurveyNewTool;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;
import com.zx.zxmap.tool.MapTool;
import com.zx.zxmap.view.MapMeasureView;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.util.ZXSharedPrefUtil;
import com.zx.zxutils.util.ZXToastUtil;
import com.zx.zxutils.views.BubbleView.ZXBubbleView;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.layers.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图右侧按钮列表控件
 */
public class MapBtnBarView extends LinearLayout {

    private ImageView mIvMapTopic;
    private ImageView mIvMapLayer;
    private TextView mTvLayerCount;
    private TextView mTvNavZoom;
    private ImageView mIvMap3d;
    private ImageView mIvMapLocation;
    private LinearLayout mLlMapAround;
    private ImageView mIvMapTourism, mIvMapKszytbhs, mIvMapMore;
    //更多下的二级列表
    private LinearLayout mLlMoreStatistics, mLlMoreMeasure, mLlMorePointcollect, mLlMoreGetpoint,
            mLlMoreAnalysis;
    private MapMeasureView mMapMeasure;

    private Context context;
    private ZXMap zxMap;
    private CollectPointTool pointTool;
    private MapFuncListener mapListener;
    /**
     * Mirrors the camera tilt: show3Dor2DLayer sets it on every camera move, and the 3D button
     * reads it to choose the opposite tilt.
     */
    private boolean isShow3D = false;
    /**
     * Base-map entries read from shared preferences; the same list object is handed to the layer
     * popup, so layerRefresh clears and refills it in place instead of replacing it.
     */
    private List<MapDataBean> mapUrlEntities = new ArrayList<>();
    private ZXSharedPrefUtil zxSharedPrefUtil;
    private RelativeLayout mRlMapLayer;
    private GeometryFactory geometryFactory = new GeometryFactory();
    /**
     * Parsed from the polygon below in init; stays null if parsing fails, and setShowGJTDT then
     * does nothing.
     */
    private Geometry mChongQingGeometry = null;
    /**
     * Reused both for the fixed polygon and for the per-move line built from the screen corners.
     */
    private WKTReader reader = new WKTReader(geometryFactory);
    // 重庆市范围，视野完全在此范围内时隐藏 gjtdt 图层
    private String GJTDTwkt = "POLYGON((108.503280817 32.201293548, 108.898386816 31.9896815660001, 109.270520559 31.796173927, 109.58395442 31.7294163500001, 109.722804443 31.5727702820001, 109.971996865 31.511003443, 110.096760214 31.4128589530001, 110.125007189 31.0986133710001, 110.159718601 30.974201442, 110.000406147 30.8527498780001, 109.644685713 30.723586594, 109.356548816 30.497797264, 109.296198955 30.626715312, 109.084661156 30.601679855, 108.741961466 30.4981540310001, 108.561075568 30.4725655290001, 108.417541947 30.406190543, 108.550465755 30.176845889, 108.514749006 29.874061752, 108.398479308 29.8316208480001, 108.537869998 29.7416078540001, 108.686442454 29.7012950600001, 108.755541518 29.6960009000001, 108.853536349 29.6400313570001, 108.879132416 29.5461526760001, 108.976808853 29.3356830230001, 109.109188929 29.328041996, 109.225413631 29.103389028, 109.246646456 28.7806008910001, 109.180255056 28.615992985, 109.277335976 28.543734382, 109.139638194 28.361537979, 108.999682711 28.1659253280001, 108.789103686 28.2294957170001, 108.771491068 28.353879798, 108.656113854 28.4762023220001, 108.609031213 28.329485515, 108.606003927 28.551197846, 108.496550962 28.63028396, 108.340457219 28.9468674990001, 108.135589739 29.0552658570001, 107.881557536 29.000913967, 107.802827054 29.143333238, 107.581288313 29.1621807860001, 107.403053671 29.182317567, 107.366660351 29.016587067, 107.333845589 28.8480047250001, 107.204931626 28.839166275, 107.045068376 28.886425525, 106.922031808 28.8059176420001, 106.871709759 28.67465285, 106.769944177 28.574708582, 106.659445641 28.489440368, 106.598648894 28.539267216, 106.616131882 28.6723862960001, 106.463506764 28.836766884, 106.490004198 28.6125536260001, 106.435368293 28.5594436640001, 106.325194835 28.6363969540001, 106.246045511 28.829762148, 106.037140158 28.9170882120001, 105.909391706 28.912132996, 105.762506734 29.0152681750001, 105.718865504 29.173053511, 105.653495365 29.256885448, 105.486161262 29.282340773, 105.437171967 29.401080092, 105.328453346 29.453596233, 105.326587012 29.6142374950001, 105.420128108 29.6852461330001, 105.540928826 29.72862832, 105.618070196 29.8505825280001, 105.731671168 30.004084618, 105.590650237 30.1137634830001, 105.58954468 30.181835225, 105.696824627 30.259016547, 105.774565568 30.410043108, 105.878824479 30.3957181810001, 106.058417427 30.34479108, 106.175145206 30.247047765, 106.274364529 30.2004940590001, 106.408237831 30.278114444, 106.547487431 30.317508312, 106.627116173 30.196120568, 106.723944228 30.038097183, 106.977226443 30.088208777, 107.075637128 30.096528171, 107.334925205 30.386116939, 107.49414638 30.6638808810001, 107.481361053 30.8073217690001, 107.642167563 30.8137750390001, 107.823977335 30.800665516, 107.988280568 31.002420498, 108.073342622 31.184173953, 108.177994524 31.343823485, 108.238245715 31.50922065, 108.461014174 31.6204957670001, 108.446084834 31.80942636, 108.302781075 31.9949388860001, 108.379898814 32.0771324520001, 108.468875709 32.1856628570001, 108.503280817 32.201293548))";
    private MapTool mapTool;
    private SurveyNewTool mSurveyNewTool;
    private IdentifyTool mIdentifyTool;
    private NavBarLayerStylePopup mNavBarLayerPopup;
    private ZXBubbleView moreBubble;
    private NavBarStatisticsPopup mNavBarStatisticsPopup;
    /**
     * Panorama data loaded lazily from shared preferences under the key "m720Bean"; once non-null
     * it is kept and not re-read.
     */
    private DataNewBean m720Bean;
    /**
     * Captured once when the view is created, so the corner point below keeps these values even if
     * the screen size later changes.
     */
    private int screenWidth = ZXScreenUtil.getScreenWidth();
    private int screenHeight = ZXScreenUtil.getScreenHeight();
    /**
     * Bottom-right and top-left screen corners; setShowGJTDT projects both to map coordinates to
     * get the visible extent.
     */
    private PointF pointxy = new PointF(screenWidth, screenHeight);
    private PointF point00 = new PointF(0, 0);

    public MapBtnBarView(Context context) {
        this(context, null);
    }

    public MapBtnBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so initView runs for every
     * construction path.
     */
    public MapBtnBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    /**
     * Runs from the constructor, before init; the tap handlers set here read mapListener and
     * mapTool, which are only assigned in init.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_map_btnbar, this, true);

        mTvNavZoom = findViewById(R.id.tv_nav_zoom);
        mRlMapLayer = findViewById(R.id.rl_map_layer);
        mIvMapLayer = findViewById(R.id.iv_map_layer);
        mTvLayerCount = findViewById(R.id.tv_layer_count);
        mIvMapTourism = findViewById(R.id.iv_map_tourism);
        mIvMapTopic = findViewById(R.id.iv_map_topic);
        mIvMapKszytbhs = findViewById(R.id.iv_map_kszytbhs);
        mIvMapMore = findViewById(R.id.iv_map_more);
        mIvMap3d = findViewById(R.id.iv_map_3d);
        mIvMapLocation = findViewById(R.id.iv_map_location);
        mLlMapAround = findViewById(R.id.ll_map_around);
        mMapMeasure = findViewById(R.id.mapMeasure);

        // getList is called twice, once for the null check and once for the copy; a null result
        // leaves the list empty.
        zxSharedPrefUtil = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
        if (zxSharedPrefUtil.getList(Constants.SP.MAP_URLS) != null) {
            mapUrlEntities.addAll(zxSharedPrefUtil.getList(Constants.SP.MAP_URLS));
        }
        // Runs before the bubble exists, so only the buttons in the main column are affected here;
        // the bubble rows get their own permission pass in initMoreBubble.
        onForegroundRefresh();

        mIvMapTopic.setOnClickListener((v) -> mapListener.showTopic(mIvMapTopic));

        // With no saved base maps a toast is shown instead of an empty popup.
        mIvMapLayer.setOnClickListener((v) -> {
            if (mapUrlEntities == null || mapUrlEntities.size() == 0) {
                ZXToastUtil.showToast("暂无底图数据");
            } else {
                mNavBarLayerPopup.showAsDropDown(v);
            }
        });

        // 0 degrees tilts the map flat and 60 degrees tilts it into 3D; the camera move listener
        // in init then updates isShow3D, the icon and the layer set.
        mIvMap3d.setOnClickListener((v) -> {
            if (isShow3D) {
                mapTool.cameraMapT(0d);
            } else {
                mapTool.cameraMapT(60d);
            }
        });

        mIvMapLocation.setOnClickListener((v) -> mapListener.doLocation());

        mLlMapAround.setOnClickListener(v -> mapListener.onShowPeriphery(null));

        //全景
        mIvMapTourism.setOnClickListener((v) -> {
            // Reads preferences only while nothing has been cached; a still-null result shows a
            // toast and skips the listener call.
            if (m720Bean == null) {
                m720Bean = (DataNewBean) new ZXSharedPrefUtil(Constants.SP.SP_NAME).getObject("m720Bean");
            }
            if (m720Bean == null) {
                ZXToastUtil.showToast("该专题暂无数据");
                return;
            }

            mapListener.onShowTourism(m720Bean);
        });

        mIvMapKszytbhs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // moreBubble is created in init, so before init this tap does nothing.
        mIvMapMore.setOnClickListener((v) -> {
            if (moreBubble != null) {
                moreBubble.show(mIvMapMore, 3);
            }
        });

        // Built now because the layer button's click needs the popup; setReady in init later gives
        // it the map and MapTool.
        initNavBarLayerPopup();
    }


    /**
     * Must be called once after construction. It wires the map-dependent tools, parses the
     * polygon, installs the camera move listener and builds the bubble menu and statistics popup.
     * Calling it again would add a second measure status listener and replace the camera listener.
     */
    public void init(Activity activity, MapFuncListener listener, ZXMap map, SurveyNewTool mSurveyNewTool, IdentifyTool identifyTool, ZXMap.OnMapClickListener onMapClickListener) {
        this.zxMap = map;
        this.pointTool = new CollectPointTool(activity, map);
        this.mapListener = listener;
        this.mIdentifyTool = identifyTool;
        this.mapTool = new MapTool(activity, map);
        this.mSurveyNewTool = mSurveyNewTool;
        mMapMeasure.init(onMapClickListener, map);
        // Survey display is turned off while measuring or statistics are shown and back on when
        // the measure view closes; the outer field is reached through MapBtnBarView.this because
        // the init parameter has the same name.
        mMapMeasure.setStatusListener(new MapMeasureView.OnStatusListener() {
            @Override
            public void showMeasure() {
                if (MapBtnBarView.this.mSurveyNewTool != null) {
                    MapBtnBarView.this.mSurveyNewTool.setShowSurvey(false);
                }
            }

            @Override
            public void showStatistics() {
                if (MapBtnBarView.this.mSurveyNewTool != null) {
                    MapBtnBarView.this.mSurveyNewTool.setShowSurvey(false);
                }
            }

            @Override
            public void closesure() {
                if (MapBtnBarView.this.mSurveyNewTool != null) {
                    MapBtnBarView.this.mSurveyNewTool.setShowSurvey(true);
                }
            }
        });
        // A parse failure is only printed, leaving mChongQingGeometry null, which turns off the
        // gjtdt toggling for this view.
        try {
            mChongQingGeometry = reader.read(GJTDTwkt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs on every camera change, so both the gjtdt check and the 2D/3D layer swap track
        // panning, zooming and tilting.
        map.setOnCameraMoveListener(() -> {
            setShowGJTDT();
            // Tilt below 5 counts as 2D; for example, after the 3D button sets 60, the else branch
            // enables rotation, shows the 2D icon and makes 3d_ layers visible.
            if (map.getCameraPosition().tilt < 5) {
                map.getUiSettings().setRotateGesturesEnabled(false);
                mIvMap3d.setBackground(ContextCompat.getDrawable(context, R.mipmap.map_btn_3d));
                show3Dor2DLayer(false);
            } else if (map.getCameraPosition().tilt >= 5) {
                map.getUiSettings().setRotateGesturesEnabled(true);
                mIvMap3d.setBackground(ContextCompat.getDrawable(context, R.mipmap.map_btn_2d));
                show3Dor2DLayer(true);
            }
        });

        initMoreBubble();
        // The layer popup was created in initView without the map; this hands it the map and
        // MapTool.
        mNavBarLayerPopup.setReady(map, mapTool);
        // Created after initMoreBubble, but the bubble's analysis row only reads this field when
        // tapped, so that order works.
        mNavBarStatisticsPopup = NavBarStatisticsPopup.newBuilder()
                .setNavBarOnStatisticsPopupListener(new NavBarOnStatisticsPopupListener() {
                })
                .setMapMeasureView(mMapMeasure)
                .builder(context);
    }

    /**
     * Projects the screen's top-left and bottom-right corners to longitude/latitude, joins them
     * into a two-point line, and tests whether the line's bounding box lies inside the polygon.
     * Needs zxMap, so it must only run after init.
     */
    public void setShowGJTDT() {
        if (mChongQingGeometry != null) {
            try {
                LatLng latLngpoint00 = zxMap.getProjection().fromScreenLocation(point00);
                LatLng latLngxy = zxMap.getProjection().fromScreenLocation(pointxy);
                // WKT lists longitude before latitude, so a corner at 106.5, 29.5 is written
                // "106.5 29.5".
                LineString line = (LineString) reader.read("LINESTRING(" + latLngpoint00.getLongitude() + " " + latLngpoint00.getLatitude() + ", " + latLngxy.getLongitude() + " " + latLngxy.getLatitude() + ")");//指定空间范围
                // The envelope of a diagonal line is the rectangle spanned by its two ends, that
                // is, the visible map extent when the map is not rotated.
                Geometry mapGeo = line.getEnvelope();//获取指定空间范围的几何信息
                // within is true only if the whole extent is inside the polygon; a view that
                // crosses its border keeps the gjtdt layers visible.
                showGJTDT(mapGeo.within(mChongQingGeometry));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hides every layer whose id contains "gjtdt" when the view is inside the polygon, and shows
     * it otherwise; null layer entries are skipped.
     */
    private void showGJTDT(boolean isInGJTDT) {
        List<Layer> layers = zxMap.getLayers();
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i) != null) {
                if (layers.get(i).getId().contains("gjtdt")) {
                    layers.get(i).setVisible(!isInGJTDT);
                }
            }
        }
    }

    /**
     * Layers are matched by id prefix: "3d_" layers are shown only in 3D and "2d_" layers only in
     * 2D; ids with neither prefix are untouched.
     */
    private void show3Dor2DLayer(boolean isShow3D) {
        this.isShow3D = isShow3D;
        List<Layer> layers = zxMap.getLayers();
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i) != null) {
                if (layers.get(i).getId().startsWith("3d_")) {
                    layers.get(i).setVisible(isShow3D);
                }
                if (layers.get(i).getId().startsWith("2d_")) {
                    layers.get(i).setVisible(!isShow3D);
                }
            }
        }
    }

    /**
     * Closes the measure view when show is false and it is open, or opens measuring when show is
     * true and the view is not already in Measure mode; with a null view it does nothing.
     */
    private void showMeasure(boolean show) {
        if (mMapMeasure == null) {
            return;
        }
        if (mMapMeasure.isOpen() && !show) {
            mMapMeasure.close();
        } else if (mMapMeasure.getMeasureType() != MapMeasureView.MeasureType.Measure && show) {
            mMapMeasure.showMeasure();
        }
    }

    /**
     * Forwards the added style to the layer popup, then re-evaluates whether the panorama button
     * should appear selected.
     */
    public void onStyleAdd(String styleId, DataNewBean.MsTabDatainfoListBean bean) {
        if (mNavBarLayerPopup != null) {
            mNavBarLayerPopup.onStyleAdd(styleId, bean);
        }
        refresh720Status();

    }

    /**
     * Marks the panorama button selected when at least one entry id of the cached panorama data
     * appears in DataManger's panorama list. If there is no cached data or it has no entries, the
     * button keeps its current state.
     */
    private void refresh720Status() {
        if (m720Bean == null) {
            m720Bean = (DataNewBean) new ZXSharedPrefUtil(Constants.SP.SP_NAME).getObject("m720Bean");
        }
        if (m720Bean == null || m720Bean.getMsTabDatainfoList() == null || m720Bean.getMsTabDatainfoList().isEmpty()) {
            return;
        }

        boolean isExist = false;
        for (DataNewBean.MsTabDatainfoListBean bean : m720Bean.getMsTabDatainfoList()) {
            if (DataManger.getInstance().getM720List().contains(bean.getId())) {
                isExist = true;
                break;
            }
        }

        // The size check is implied by isExist, which can only be true when the list holds a
        // matching id.
        if (DataManger.getInstance().getM720List().size() > 0 && isExist) {
            mIvMapTourism.setSelected(true);
        } else {
            mIvMapTourism.setSelected(false);
        }
    }

    /**
     * Same flow as onStyleAdd, for a removed style.
     */
    public void onStyleRemove(String styleId) {
        if (mNavBarLayerPopup != null) {
            mNavBarLayerPopup.onStyleRemove(styleId);
        }
        refresh720Status();
    }

    /**
     * Lets the layer popup rebuild its list, then re-evaluates the panorama selection.
     */
    public void onRefreshStyleManageViewList() {
        if (mNavBarLayerPopup != null) {
            mNavBarLayerPopup.onRefreshStyleManageViewList();
        }
        refresh720Status();
    }

    /**
     * The popup's callbacks drive the map: show adds or removes a style, alpha sets opacity,
     * amount updates the count badge, and remove/removeAll go through mapListener.
     */
    private void initNavBarLayerPopup() {
        mNavBarLayerPopup = NavBarLayerStylePopup.newBuilder()
                .setDataBeans(mapUrlEntities)
                .setNavBarOnLayerStylePopupListener(new NavBarOnLayerStylePopupListener() {
                    @Override
                    public void amount(int amount) {
                        // A count of 0 hides the badge; any other count is shown as text, for
                        // example 3 becomes "3".
                        if (mTvLayerCount != null) {
                            if (amount == 0) {
                                mTvLayerCount.setVisibility(GONE);
                            } else {
                                mTvLayerCount.setVisibility(VISIBLE);
                                mTvLayerCount.setText(String.valueOf(amount));
                            }
                        }
                    }

                    // A changed layer set can change what lies under the gjtdt check, so it is
                    // re-run, and any open measurement is closed.
                    @Override
                    public void onLayerChanged() {
                        setShowGJTDT();
                        mMapMeasure.close();
                    }

                    @Override
                    public void alpha(String id, int alpha) {
                        // The popup's value is turned into opacity as (100 - alpha) / 100, so 30
                        // gives 0.7 and 100 gives 0.
                        mapTool.setStyleAlpha(id, (100 - alpha) / (float) 100);
                    }

                    @Override
                    public void show(String id, String url, boolean isShow, int alpha) {
                        // The style URL is the configured map base plus the entry's relative url,
                        // and the opacity uses the same formula as the alpha callback.
                        if (isShow) {
                            zxMap.addStyle(ZhsqApiUrls.MAP_URL + url, id);
                            mapTool.setStyleAlpha(id, (isShow ? (100 - alpha) / (float) 100 : 0f));
                        } else {
                            zxMap.removeStyle(id);
                        }
                    }

                    @Override
                    public void remove(String id) {
                        // Removal goes through mapListener first, then the panorama state is
                        // re-evaluated and every annotation on the map is cleared.
                        mapListener.onStyleRemove(0, id);
                        refresh720Status();
                        zxMap.removeAnnotations();
                    }

                    @Override
                    public void removeAll() {
                        mapListener.onStyleClear();
                        refresh720Status();
                    }
                }).builder(context);
    }

    /**
     * 初始化“更多”菜单气泡
     */
    private void initMoreBubble() {
        // Builds the bubble only once; a later init call keeps the first bubble and its listeners.
        if (moreBubble == null) {
            moreBubble = new ZXBubbleView(context);
            View bubbleView = LayoutInflater.from(context).inflate(R.layout.layout_bubble_more_view, null, false);
            mLlMoreMeasure = bubbleView.findViewById(R.id.ll_more_measure);
            mLlMoreStatistics = bubbleView.findViewById(R.id.ll_more_statistics);
            mLlMorePointcollect = bubbleView.findViewById(R.id.ll_more_pointcollect);
            mLlMoreGetpoint = bubbleView.findViewById(R.id.ll_more_getpoint);
            mLlMoreAnalysis = bubbleView.findViewById(R.id.ll_more_analysis);
            // Each row is shown only if the user holds the matching permission, the same checks
            // onForegroundRefresh repeats for most rows.
            if (mLlMoreMeasure != null) {
                if (UserManager.getInstance().isPermission("量算")) {
                    mLlMoreMeasure.setVisibility(VISIBLE);
                } else {
                    mLlMoreMeasure.setVisibility(GONE);
                }
            }
            if (mLlMoreStatistics != null) {
                if (UserManager.getInstance().isPermission("统计")) {
                    mLlMoreStatistics.setVisibility(VISIBLE);
                } else {
                    mLlMoreStatistics.setVisibility(GONE);
                }
            }
            if (mLlMorePointcollect != null) {
                if (UserManager.getInstance().isPermission("坐标定位")) {
                    mLlMorePointcollect.setVisibility(VISIBLE);
                } else {
                    mLlMorePointcollect.setVisibility(GONE);
                }
            }
            if (mLlMoreGetpoint != null) {
                if (UserManager.getInstance().isPermission("坐标拾取")) {
                    mLlMoreGetpoint.setVisibility(VISIBLE);
                } else {
                    mLlMoreGetpoint.setVisibility(GONE);
                }
            }
            if (mLlMoreAnalysis != null) {
                if (UserManager.getInstance().isPermission("空间规划")) {
                    mLlMoreAnalysis.setVisibility(VISIBLE);
                } else {
                    mLlMoreAnalysis.setVisibility(GONE);
                }
            }
            // Toggles measuring: a second tap while measuring closes it; any other state,
            // including statistics mode, opens measuring. Each row dismisses the bubble after
            // acting.
            bubbleView.findViewById(R.id.ll_more_measure).setOnClickListener(v -> {
                if (mMapMeasure.isOpen() && mMapMeasure.getMeasureType() == MapMeasureView.MeasureType.Measure) {
                    mMapMeasure.close();
                } else {
                    mMapMeasure.showMeasure();
                }
                moreBubble.dismiss();

            });
            bubbleView.findViewById(R.id.ll_more_statistics).setOnClickListener(v -> {
                showStatistics();
                moreBubble.dismiss();
            });
            bubbleView.findViewById(R.id.ll_more_pointcollect).setOnClickListener(v -> {
                pointTool.showCollectDialog();
                moreBubble.dismiss();
            });
            // Asks the host to open point pick-up through mapListener.
            bubbleView.findViewById(R.id.ll_more_getpoint).setOnClickListener(v -> {
                mapListener.onOpenPointPickUp(true);
                moreBubble.dismiss();
            });
            bubbleView.findViewById(R.id.ll_more_analysis).setOnClickListener(v -> {
                mNavBarStatisticsPopup.showSimpleMeasure();
                moreBubble.dismiss();
            });
            // Hands the filled layout to the bubble that the more button shows.
            moreBubble.setBubbleView(bubbleView);
        }
    }


    /**
     * Reapplies permissions to the column's buttons and, once the bubble exists, to its measure,
     * coordinate-locate and coordinate-pick rows. Without layer-select permission, the layer
     * button only switches icon and stays visible.
     */
    public void onForegroundRefresh() {
        if (UserManager.getInstance().isPermission("图层选择")) {
            mIvMapLayer.setBackground(ContextCompat.getDrawable(context, R.mipmap.map_btn_layer));
        } else {
            mIvMapLayer.setBackground(ContextCompat.getDrawable(context, R.mipmap.navbar_ic_business_stack));
        }

        if (UserManager.getInstance().isPermission("全景")) {
            mIvMapTourism.setVisibility(VISIBLE);
        } else {
            mIvMapTourism.setVisibility(GONE);
        }
        if (UserManager.getInstance().isPermission("专题")) {
            mIvMapTopic.setVisibility(VISIBLE);
        } else {
            mIvMapTopic.setVisibility(GONE);
        }
        // The more button needs the "更多" permission and at least one of the five sub-item
        // permissions, so it is never shown with an empty menu.
        if (UserManager.getInstance().isPermission("更多")) {
            if (UserManager.getInstance().isPermission("量算") || UserManager.getInstance().isPermission("坐标定位") || UserManager.getInstance().isPermission("坐标拾取") || UserManager.getInstance().isPermission("统计") || UserManager.getInstance().isPermission("空间规划")) {
                mIvMapMore.setVisibility(VISIBLE);
            } else {
                mIvMapMore.setVisibility(GONE);
            }
        } else {
            mIvMapMore.setVisibility(GONE);
        }
        // These rows are null until init builds the bubble, so calls made before that only touch
        // the main buttons.
        if (mLlMoreMeasure != null) {
            if (UserManager.getInstance().isPermission("量算")) {
                mLlMoreMeasure.setVisibility(VISIBLE);
            } else {
                mLlMoreMeasure.setVisibility(GONE);
            }
        }
        if (mLlMorePointcollect != null) {
            if (UserManager.getInstance().isPermission("坐标定位")) {
                mLlMorePointcollect.setVisibility(VISIBLE);
            } else {
                mLlMorePointcollect.setVisibility(GONE);
            }
        }
        if (mLlMoreGetpoint != null) {
            if (UserManager.getInstance().isPermission("坐标拾取")) {
                mLlMoreGetpoint.setVisibility(VISIBLE);
            } else {
                mLlMoreGetpoint.setVisibility(GONE);
            }
        }
        // The 2D/3D and location buttons are shown or hidden the same way, by their own
        // permissions.
        if (UserManager.getInstance().isPermission("2/3D 切换")) {
            mIvMap3d.setVisibility(VISIBLE);
        } else {
            mIvMap3d.setVisibility(GONE);
        }
        if (UserManager.getInstance().isPermission("定位")) {
            mIvMapLocation.setVisibility(VISIBLE);
        } else {
            mIvMapLocation.setVisibility(GONE);
        }

    }


    /**
     * The statistics popup is anchored below the more button; it exists only after init.
     */
    private void showStatistics() {
        mNavBarStatisticsPopup.showAsDropDown(mIvMapMore);
    }

    /**
     * 图层刷新
     */
    public void layerRefresh() {
        // Re-reads the saved base maps and refills the shared list in place; a null result leaves
        // it empty, so the layer button then shows its toast.
        List<MapDataBean> curList = (List<MapDataBean>) zxSharedPrefUtil.getList(Constants.SP.MAP_URLS);
        mapUrlEntities.clear();
        if (curList != null) {
            mapUrlEntities.addAll(curList);
        }
    }


}
