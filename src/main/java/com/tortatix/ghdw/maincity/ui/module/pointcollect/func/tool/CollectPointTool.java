/*
 * Lets the user build a list of longitude/latitude points in a dialog, draw them on a ZXMap, and
 * save them to shared preferences. All of these steps share the pointBeans list. The constructor
 * can seed it from the intent extra "collectPoint" and draws it at once. showCollectDialog builds
 * the dialog and an adapter over that same list. The add dialog appends points, and commit hands
 * the list to addPointsToMap, which refreshes three GeoJSON source/layer pairs (circles, outline,
 * fill) and moves the camera. Clear and cancel remove those layers and null the layer references,
 * so the next draw creates every pair again.
 */
package com.tortatix.ghdw.maincity.ui.module.pointcollect.func.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.bean.CollectPointBean;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.func.adapter.PointCollectAdapter;
import com.zx.zxutils.util.ZXSharedPrefUtil;
import com.zx.zxutils.util.ZXTimeUtil;
import com.zx.zxutils.util.ZXToastUtil;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geojson.Feature;
import com.zxmap.zxmapsdk.geojson.FeatureCollection;
import com.zxmap.zxmapsdk.geojson.LineString;
import com.zxmap.zxmapsdk.geojson.Point;
import com.zxmap.zxmapsdk.geojson.Polygon;
import com.zxmap.zxmapsdk.geojson.core.commons.models.Position;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.geometry.LatLngBounds;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.layers.CircleLayer;
import com.zxmap.zxmapsdk.style.layers.FillLayer;
import com.zxmap.zxmapsdk.style.layers.LineLayer;
import com.zxmap.zxmapsdk.style.layers.PropertyFactory;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

public class CollectPointTool {
    private Dialog collectDialog;
    private Activity activity;
    private ZXMap zxMap;
    /**
     * Points being collected. The adapter is built over this same instance, so changing it and
     * then notifying the adapter keeps the list view and the map input in step.
     */
    private List<CollectPointBean.PointBean> pointBeans = new ArrayList<>();
    private PointCollectAdapter pointCollectAdapter;
    /**
     * Created on the first showCollectDialog call and used only by the save button.
     */
    private ZXSharedPrefUtil zxSharedPrefUtil;
    /**
     * A null layer field means its source/layer pair is not on the map. addPointsToMap tests the
     * layer, not the source, to decide whether to add the pair.
     */
    private CircleLayer pointLayer;
    private LineLayer lineLayer;
    private FillLayer fillLayer;
    private GeoJsonSource pointSource;
    private GeoJsonSource lineSource;
    private GeoJsonSource fillSource;

    /**
     * 采点工具
     */
    public CollectPointTool(Activity activity, ZXMap zxMap) {
        this.activity = activity;
        this.zxMap = zxMap;
        // Without this extra the map stays untouched until the user commits from the dialog.
        if (activity.getIntent().hasExtra("collectPoint")) {
            CollectPointBean collectPointBean = (CollectPointBean) activity.getIntent().getSerializableExtra("collectPoint");
            pointBeans.clear();
            pointBeans.addAll(collectPointBean.getPointBeans());
            addPointsToMap();
        }
    }

    public void showCollectDialog() {
        // The first call builds the dialog, its listeners and the adapter. Later calls reuse them,
        // and the listeners keep working because they capture the views and fields once.
        if (collectDialog == null) {
            zxSharedPrefUtil = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_point_collect, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);

            ImageView imageAdd = dialogView.findViewById(R.id.iv_collect_add);
            RecyclerView recyclerView = dialogView.findViewById(R.id.rv_collect_list);
            TextView textClear = dialogView.findViewById(R.id.tv_collect_clear);
            TextView textSave = dialogView.findViewById(R.id.tv_collect_save);
            TextView textCancel = dialogView.findViewById(R.id.tv_collect_cancel);
            TextView textCommit = dialogView.findViewById(R.id.tv_collect_commit);
            EditText remarkEdit = dialogView.findViewById(R.id.et_collect_remark);

            // Resets without closing the dialog. The layers are removed before being nulled
            // because addPointsToMap reuses the same fixed source and layer ids when it creates
            // them again.
            textClear.setOnClickListener(v -> {
                remarkEdit.setText("");
                pointBeans.clear();
                pointCollectAdapter.notifyDataSetChanged();
                removeLayer();
                pointLayer = null;
                pointSource = null;
                lineLayer = null;
                fillLayer = null;
            });

            // Saving needs at least one point but works without a remark.
            textSave.setOnClickListener(v -> {
                if (pointBeans.size() == 0) {
                    ZXToastUtil.showToast("请至少添加一个坐标点！");
                    return;
                }
                // Stored entries live under the key "collect_point". On the first save nothing is
                // stored yet, so a new list is started.
                List<CollectPointBean> collectPointBeans = zxSharedPrefUtil.getList("collect_point");
                if (collectPointBeans == null) {
                    collectPointBeans = new ArrayList<>();
                }
                // Inserting at index 0 keeps the newest entry first. Each entry holds the remark
                // text, the current time from ZXTimeUtil and the collected points.
                collectPointBeans.add(0, new CollectPointBean(remarkEdit.getText().toString(),
                        ZXTimeUtil.getCurrentTime(), pointBeans));
                zxSharedPrefUtil.putList("collect_point", collectPointBeans);
                ZXToastUtil.showToast("保存成功");
            });

            // Does the same reset as clear, then closes the dialog.
            textCancel.setOnClickListener(v -> {
                remarkEdit.setText("");
                pointBeans.clear();
                pointCollectAdapter.notifyDataSetChanged();
                removeLayer();
                pointLayer = null;
                pointSource = null;
                lineLayer = null;
                fillLayer = null;
                collectDialog.dismiss();
            });

            // Points entered through the add dialog appear on the map only at this step.
            textCommit.setOnClickListener(v -> {
                addPointsToMap();
                collectDialog.dismiss();
            });

            imageAdd.setOnClickListener(v -> {
                showCollectAddDialog(null);
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(pointCollectAdapter = new PointCollectAdapter(pointBeans));
            // Any child click inside a row deletes the point at that row's position. The size
            // check skips the removal when the list is already empty.
            pointCollectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    pointCollectAdapter.notifyItemRemoved(position);
                    if (pointBeans.size() != 0) {
                        pointBeans.remove(position);
                    }
                }
            });

            collectDialog = builder.create();
            // The dialog cannot be dismissed by tapping outside, so the user leaves through cancel
            // or commit.
            collectDialog.setCanceledOnTouchOutside(false);
        }
        pointCollectAdapter.notifyDataSetChanged();
        collectDialog.show();
    }

    /**
     * Layers are removed before their sources, which the layers refer to by id. Each null check
     * skips a pair that was never added.
     */
    private void removeLayer() {
        if (pointLayer != null)
            zxMap.removeLayer(pointLayer);
        if (lineLayer != null)
            zxMap.removeLayer(lineLayer);
        if (fillLayer != null)
            zxMap.removeLayer(fillLayer);
        if (pointSource != null)
            zxMap.removeSource(pointSource);
        if (lineSource != null)
            zxMap.removeSource(lineSource);
        if (fillSource != null)
            zxMap.removeSource(fillSource);
    }

    /**
     * Creates any missing source/layer pair, then replaces the GeoJSON in each source with data
     * built from pointBeans. It ends by moving the camera.
     */
    private void addPointsToMap() {
        // The ids are fixed, so the null checks make sure each pair is added to the map at most
        // once until removeLayer runs.
        if (pointLayer == null) {
            pointSource = new GeoJsonSource("collect_point_source");
            pointLayer = new CircleLayer("collect_point_layer", "collect_point_source").withProperties(PropertyFactory.circleColor(Color.RED));
            zxMap.addSource(pointSource);
            zxMap.addLayer(pointLayer);
        }
        if (lineLayer == null) {
            lineSource = new GeoJsonSource("collect_line_source");
            lineLayer = new LineLayer("collect_line_layer", "collect_line_source")
                    .withProperties(PropertyFactory.lineColor(Color.RED), PropertyFactory.lineWidth(1f));
            zxMap.addSource(lineSource);
            zxMap.addLayer(lineLayer);
        }
        if (fillLayer == null) {
            fillSource = new GeoJsonSource("collect_fill_source");
            fillLayer = new FillLayer("collect_fill_layer", "collect_fill_source")
                    .withProperties(PropertyFactory.fillOpacity(0.5f), PropertyFactory.fillColor(ContextCompat.getColor(activity, R.color.measureBlue)));
            zxMap.addSource(fillSource);
            zxMap.addLayer(fillLayer);
        }

        // GeoJSON coordinates go longitude first. LatLng, used for the camera below, takes
        // latitude first.
        List<Feature> featureList = new ArrayList<>();
        for (int i = 0; i < pointBeans.size(); i++) {
            Feature feature = Feature.fromGeometry(Point.fromCoordinates(new double[]{
                    pointBeans.get(i).getLongitude(),
                    pointBeans.get(i).getLatitude()
            }));
            featureList.add(feature);
        }
        pointSource.setGeoJson(FeatureCollection.fromFeatures(featureList));

        List<Feature> lineFeatures = new ArrayList<>();
        // n points give n-1 segments between neighbours. Above two points, a closing segment from
        // last to first is added. For points A, B, C the segments are AB, BC and CA. For A, B
        // there is only AB, and with one point or none the collection is empty.
        if (pointBeans.size() > 1) {
            for (int i = 0; i < pointBeans.size(); i++) {
                if (i == pointBeans.size() - 1 && pointBeans.size() > 2) {
                    //首尾连接成面
                    Feature lineFeature = Feature.fromGeometry(LineString.fromCoordinates(new double[][]{
                            {pointBeans.get(i).getLongitude(), pointBeans.get(i).getLatitude()},
                            {pointBeans.get(0).getLongitude(), pointBeans.get(0).getLatitude()}}));
                    lineFeatures.add(lineFeature);
                } else if (i < pointBeans.size() - 1) {
                    Feature lineFeature = Feature.fromGeometry(LineString.fromCoordinates(new double[][]{
                            {pointBeans.get(i).getLongitude(), pointBeans.get(i).getLatitude()},
                            {pointBeans.get(i + 1).getLongitude(), pointBeans.get(i + 1).getLatitude()}}));
                    lineFeatures.add(lineFeature);
                }
            }
        }
        // Setting an empty collection also clears any lines drawn before.
        lineSource.setGeoJson(FeatureCollection.fromFeatures(lineFeatures));

        // The ring repeats the first position to close it, so three points give four positions.
        // Below three points fillSource is not updated at all.
        if (pointBeans.size() > 2) {
            List<List<Position>> polygonFeatures = new ArrayList<>();
            List<Position> positionList = new ArrayList<>();
            for (int i = 0; i < pointBeans.size(); i++) {
                positionList.add(Position.fromLngLat(pointBeans.get(i).getLongitude(), pointBeans.get(i).getLatitude()));
            }
            //首尾闭合成面
            positionList.add(Position.fromLngLat(pointBeans.get(0).getLongitude(), pointBeans.get(0).getLatitude()));
            polygonFeatures.add(positionList);
            Feature fillFeature = Feature.fromGeometry(Polygon.fromCoordinates(polygonFeatures));
            fillSource.setGeoJson(fillFeature);
        }

        // When there are fewer than three points, the previous polygon can still be in fillSource,
        // so the layer is hidden instead.
        if (fillLayer != null) {
            if (pointBeans.size() < 3) {
                fillLayer.setVisible(false);
            } else {
                fillLayer.setVisible(true);
            }
        }

        // One point is centred at zoom 12. Several points are fitted inside their bounding box
        // with a padding of 200. Both moves animate over 500 ms, and an empty list leaves the
        // camera where it is.
        if (pointBeans.size() == 1) {
            LatLng latLng = new LatLng(pointBeans.get(0).getLatitude(), pointBeans.get(0).getLongitude());
            zxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12), 500);
        } else if (pointBeans.size() > 1) {
            List<LatLng> latLngList = new ArrayList<>();
            for (CollectPointBean.PointBean pointBean : pointBeans) {
                latLngList.add(new LatLng(pointBean.getLatitude(), pointBean.getLongitude()));
            }
            LatLngBounds latLngBounds = new LatLngBounds.Builder().includes(latLngList).build();
            zxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 200), 500);
        }
    }

    /**
     * A null pointBean adds a new point to the end of the list. A non-null one pre-fills the
     * fields and is edited in place, so it keeps its position.
     */
    private void showCollectAddDialog(CollectPointBean.PointBean pointBean) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_collect_add, null, false);
        normalDialog.setView(inflate);
        EditText longitudeEdit = inflate.findViewById(R.id.et_collect_add_longitude);
        EditText latitudeEdit = inflate.findViewById(R.id.et_collect_add_latitude);
        normalDialog.setTitle("选址提示");
        normalDialog.setMessage("请输入坐标");
        if (pointBean != null) {
            longitudeEdit.setText(String.valueOf(pointBean.getLongitude()));
            latitudeEdit.setText(String.valueOf(pointBean.getLatitude()));
        }
        // Cancel discards the input and changes nothing.
        normalDialog.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        normalDialog.setPositiveButton("确定", (dialog, which) -> {
            // Empty input is rejected here, and so is text that is not a number, before any point
            // is changed.
            if (longitudeEdit.getText().toString().length() == 0 ||
                    latitudeEdit.getText().toString().length() == 0) {
                ZXToastUtil.showToast("坐标值不能为空");
                return;
            }
            double longitude, latitude;
            try {
                longitude = Double.parseDouble(longitudeEdit.getText().toString());
                latitude = Double.parseDouble(latitudeEdit.getText().toString());
            } catch (NumberFormatException e) {
                ZXToastUtil.showToast("坐标值格式不正确");
                return;
            }
            // Adding or editing only changes the list. The map is redrawn only when commit calls
            // addPointsToMap.
            if (pointBean == null) {
                pointBeans.add(new CollectPointBean.PointBean(longitude, latitude));
            } else {
                pointBean.setLongitude(longitude);
                pointBean.setLatitude(latitude);
            }
            // The whole list is refreshed, which covers both an appended row and an edited one.
            pointCollectAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        normalDialog.show();
    }
}
