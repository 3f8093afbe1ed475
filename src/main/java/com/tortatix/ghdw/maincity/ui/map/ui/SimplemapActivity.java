/*
 * Hosts a map screen whose base style comes from the first map URL saved in shared preferences.
 * initView creates the MapView, adds that style, and then waits for the asynchronous map callback.
 * That callback sets the zoom floor and a north-up camera, builds the survey, map and
 * point-collection tools on the same map, and places the compass. Each activity lifecycle callback
 * is forwarded to the MapView after the super call, so the map starts, pauses and frees its
 * resources in step with the screen. The two startAction overloads differ only in the extra they
 * attach: a survey list under "surveryInfo" or a collect point under "collectPoint".
 */
package com.tortatix.ghdw.maincity.ui.map.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.SimplemapContract;
import com.tortatix.ghdw.maincity.ui.map.mvp.model.SimplemapModel;
import com.tortatix.ghdw.maincity.ui.map.mvp.presenter.SimplemapPresenter;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.bean.CollectPointBean;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.func.tool.CollectPointTool;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.func.tool.SurveyNewTool;
import com.zx.zxmap.tool.MapTool;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zxmap.zxmapsdk.camera.CameraPosition;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.maps.MapView;
import com.zxmap.zxmapsdk.maps.OnMapReadyCallback;
import com.zxmap.zxmapsdk.maps.ZXMap;

import java.io.Serializable;
import java.util.List;

public class SimplemapActivity extends BaseActivity<SimplemapPresenter, SimplemapModel> implements SimplemapContract.View {
    private MapView mMapView;
    private LinearLayout mLlMapTitle;
    private View mStatusBar;
    /**
     * Null until onMapReady runs; the three tool fields below are created in the same callback and
     * all work on this map.
     */
    private ZXMap zxMap;
    private MapTool mapTool;
    private SurveyNewTool surveryTool;
    private CollectPointTool collectPointTool;
    private ImageView mIvTitleBack;

    /**
     * The cast to Serializable selects the Intent.putExtra overload for Serializable values; when
     * isFinish is true the caller is finished after launch.
     */
    public static void startAction(Activity activity, boolean isFinish, List<SurveyInfoEntity.ListBean> surveryInfo) {
        Intent intent = new Intent(activity, SimplemapActivity.class);
        intent.putExtra("surveryInfo", (Serializable) surveryInfo);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Same launch as the overload above but carrying a single collect point; isFinish again closes
     * the caller.
     */
    public static void startAction(Activity activity, boolean isFinish, CollectPointBean collectPointBean) {
        Intent intent = new Intent(activity, SimplemapActivity.class);
        intent.putExtra("collectPoint", collectPointBean);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initFindViewByIdView() {
        mLlMapTitle = (LinearLayout) findViewById(R.id.ll_map_title);
        mStatusBar = (View) findViewById(R.id.status_bar);
        mIvTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        mMapView = (MapView) findViewById(R.id.mapView);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(linearParams);
        // The MapView receives onCreate with the saved state before any style is added or the map
        // is requested.
        mMapView.onCreate(savedInstanceState);
        List<MapDataBean> addressMap = mSharedPrefUtil.getList(Constants.SP.MAP_URLS);
        // No style is added when the saved list is missing or empty; otherwise only the first
        // entry is used, under the style name base_style_0.
        if (addressMap != null && addressMap.size() > 0) {
            mMapView.addStyle(addressMap.get(0).getM_url(), "base_style_0");
        }
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final ZXMap map) {
                // Any exception here is only printed. Because the steps run in order, a failure
                // part-way leaves every later tool field null and the compass unstyled.
                try {
                    zxMap = map;

                    // Zoom level 5 is the smallest allowed, so the user cannot zoom out past it.
                    zxMap.setMinZoomPreference(5);
                    // Only the bearing is given, 0, which turns the map north-up.
                    CameraPosition cameraPosition = new CameraPosition.Builder()

                            .bearing(0)
                            .build();
                    zxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                    //初始化地图工具类
                    surveryTool = new SurveyNewTool(SimplemapActivity.this, zxMap);
                    mapTool = new MapTool(SimplemapActivity.this, zxMap);
                    //采点工具
                    collectPointTool = new CollectPointTool(SimplemapActivity.this, zxMap);

                    zxMap.getUiSettings().setCompassImage(ContextCompat.getDrawable(SimplemapActivity.this, R.mipmap.compass));
                    zxMap.getUiSettings().setCompassGravity(Gravity.LEFT);
                    // Places the compass on the left, 5 dp from the left edge and 70 dp from the
                    // top, with dp2px converting both to pixels for the current screen density.
                    zxMap.getUiSettings().setCompassMargins(ZXSystemUtil.dp2px(5), ZXSystemUtil.dp2px(70), 0, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back arrow simply finishes this screen.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simplemap;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each forwarding call runs after the matching super call.
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Of the lifecycle methods, only this one checks mMapView for null before forwarding.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

}
