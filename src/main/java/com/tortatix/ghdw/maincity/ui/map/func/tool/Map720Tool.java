/*
 * Handles taps on 720 scenic spots. onMapClick hit-tests the rendered features of the layers whose
 * style ids DataManger lists as 720, while onTourismClick takes a spot id directly. Both remember
 * the tap point, clear the existing annotations, request the spot's scenic info and move the
 * camera. On success a marker carrying the scenic bean is added at the bean's point, or at the tap
 * point if there is none. M720Adapter then inflates its popup, which opens an image viewer or an
 * HTML page when tapped.
 */
package com.tortatix.ghdw.maincity.ui.map.func.tool;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.bean.ScenicBean;
import com.tortatix.ghdw.maincity.ui.map.func.layer.M720MarkerView;
import com.tortatix.ghdw.maincity.ui.map.func.layer.M720MarkerViewOptions;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.module.overall.ui.ShowHtmlActivity;
import com.tortatix.ghdw.maincity.ui.module.overall.ui.ShowImgsActivity;
import com.frame.zxmvp.base.RxBaseActivity;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;
import com.zx.zxmap.tool.MapTool;
import com.zx.zxutils.ZXApp;
import com.zx.zxutils.util.ZXToastUtil;
import com.zxmap.zxmapsdk.annotations.MarkerViewManager;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geojson.Feature;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.ZXMap;

import java.util.ArrayList;
import java.util.List;

public class Map720Tool {
    private ZXMap zxMap;
    private MarkerViewManager markerViewManager;
    private MapTool mapTool;
    private RxBaseActivity activity;
    /**
     * Fallback marker position when the fetched info has no point; each click sets it before the
     * request is sent.
     */
    private LatLng tapLatLng = null;

    public Map720Tool(RxBaseActivity activity, ZXMap zxMap) {
        this.zxMap = zxMap;
        this.activity = activity;
        markerViewManager = zxMap.getMarkerViewManager();
        mapTool = new MapTool(activity, zxMap);
    }

    public void onTourismClick(LatLng point, String id) {
        tapLatLng = point;
        // Clears earlier markers before the new request adds its own.
        zxMap.removeAnnotations();
        queryScenicInfo(id);
        zxMap.animateCamera(CameraUpdateFactory.newLatLng(point));
    }

    public boolean onMapClick(LatLng point) {
        tapLatLng = point;
        zxMap.removeAnnotations();
        PointF tapPoint = zxMap.getProjection().toScreenLocation(point);
        // The hit tolerance in screen pixels grows with zoom: at zoom 14 it is 14/7 = 2, giving a
        // 4 by 4 pixel rectangle centred on the tap.
        float toleranceSides = Float.parseFloat("" + zxMap.getCameraPosition().zoom / 7.0);
        float toleranceVertical = toleranceSides;

        RectF tapRect =
                new RectF(
                        tapPoint.x - toleranceSides,
                        tapPoint.y - toleranceVertical,
                        tapPoint.x + toleranceSides,
                        tapPoint.y + toleranceVertical);

        // Gathers the map layer ids of every registered 720 style; if there are none, the click is
        // left unhandled and false is returned.
        List<String> layerIds = new ArrayList<>();
        for (String styleId : DataManger.getInstance().getM720List()) {
            layerIds.addAll(zxMap.getLayerIdsById(styleId));
        }

        if (layerIds.size() == 0) {
            return false;
        }

        List<Feature> featureList = zxMap.queryRenderedFeatures(tapRect, layerIds.toArray(new String[layerIds.size()]));
        if (featureList.size() == 0) {
            return false;
        }

        // Only the last feature in the query result is used. If it has no wyid property, no
        // request is made, but the camera still moves and the click counts as handled.
        if (featureList.get(featureList.size() - 1).hasProperty("wyid")) { // 查询景区信息
            String id = featureList.get(featureList.size() - 1).getStringProperty("wyid");
            queryScenicInfo(id);
        }
        zxMap.animateCamera(CameraUpdateFactory.newLatLng(point));

        return true;
    }

    /**
     * 请求720景区信息
     *
     * @param id 景区id
     */
    private void queryScenicInfo(String id) {
        // Both the success and the error callbacks dismiss the loading view.
        activity.showLoading();

        ZhsqApplication.appComponent.repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .getScenicInfo(ApiParamUtil.getScenicInfo(id))
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<ScenicBean>(activity) {
                    @Override
                    protected void _onNext(ScenicBean t) {
                        Map720Tool.this.activity.dismissLoading();
                        addTourismMarker(t);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        // The base handler runs first; then loading is hidden and the server
                        // message is shown as a toast.
                        super._onError(code, msg);
                        Map720Tool.this.activity.dismissLoading();
                        ZXToastUtil.showToast(msg);
                    }
                });
    }

    /**
     * A null response adds no marker.
     */
    private void addTourismMarker(ScenicBean tourismBean) {
        if (tourismBean == null) {
            return;
        }

        // Prefers the bean's own point and falls back to the tap point when the base info or its
        // point is null.
        LatLng markerLatLng;
        if (tourismBean.getBaseInfo() != null) {
            if (tourismBean.getBaseInfo().getPoint() == null) {
                markerLatLng = tapLatLng;
            } else {
                markerLatLng = tourismBean.getBaseInfo().getPoint();
            }
        } else {
            markerLatLng = tapLatLng;
        }

        // Registers a new adapter each time a marker is added.
        markerViewManager.addMarkerViewAdapter(new M720Adapter(activity));

        // flat(true) and the scenic bean are set on the options that M720Adapter later reads
        // through getScenicBean.
        M720MarkerViewOptions options = new M720MarkerViewOptions(zxMap);
        options.position(markerLatLng);
        options.scenicBean(tourismBean);
        options.flat(true);
        zxMap.addMarker(options);

        zxMap.animateCamera(CameraUpdateFactory.newLatLng(markerLatLng), 1000);
        mapTool.cameraMapT(zxMap.getCameraPosition().tilt - 0.01);
    }

    /**
     * 720mark
     */
    class M720Adapter extends ZXMap.MarkerViewAdapter<M720MarkerView> {
        private Activity activity;

        public M720Adapter(Activity context) {
            super(context);
            this.activity = context;
        }

        @Override
        public View getView(M720MarkerView marker, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // On first use, inflates the popup and caches its three child views in a ViewHolder; a
            // recycled convertView reuses the holder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_720_pop, parent, false);

                viewHolder.ll720 = convertView.findViewById(R.id.ll_720_layout);
                viewHolder.iv720 = convertView.findViewById(R.id.iv_720_img);
                viewHolder.tv720 = convertView.findViewById(R.id.tv_720_text);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ScenicBean scenicBean = marker.getScenicBean();

            // The label and the tap target both depend on whether getMs720Server is null: null
            // leads to ShowImgsActivity, otherwise ShowHtmlActivity.
            if (scenicBean.getMs720Server() == null) {
                viewHolder.tv720.setText("查看图片");
            } else {
                viewHolder.tv720.setText("查看详情");
            }

            // The thumbnail URL is the base joined with the file path and the thumbnail name, with
            // no separator added. A spot without a first page loads nothing and shows the error image.
            Glide.with(ZXApp.getContext())
                    .load(scenicBean.getFirstPage() == null ? null : "http://files.example/business" + scenicBean.getFirstPage().getFilePath() + scenicBean.getFirstPage().getThumbnailName())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_loading1)
                            .error(R.mipmap.img_loaderror1)
                            .centerCrop())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(viewHolder.iv720);

            // The listener is set again on every getView call, so a recycled view opens the
            // current marker's bean.
            viewHolder.ll720.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both screens get the same HtmlBean of type M720 that wraps the scenic bean.
                    HtmlBean htmlBean = new HtmlBean(HtmlBean.HtmlType.M720, scenicBean);
                    if (scenicBean.getMs720Server() == null) {
                        ShowImgsActivity.startAction(activity, false, htmlBean);
                    } else {
                        ShowHtmlActivity.startAction(activity, false, htmlBean);
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the child views found once per inflated layout, which saves repeated findViewById
         * lookups.
         */
        private class ViewHolder {
            LinearLayout ll720;
            ImageView iv720;
            TextView tv720;
        }
    }
}
