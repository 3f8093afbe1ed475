/*
 * Identifies map features and shows their attributes in an info window, and manages a numbered
 * point-list layer whose items can be selected. A map tap queries rendered features in a small box
 * around the tap point and reads `mapguid`/`mapNum` from the last hit; a search click supplies the
 * guid and list number directly. The guid is sent to the backend, the reply's `_source` fields
 * become `map`, and the reply's field definitions turn those fields into labelled rows in
 * `identifyValue`. `creatIdentifyView` then moves the camera, draws the highlight geometry and
 * selects an invisible marker, which makes the adapter from `addInfoWindow` build the window from
 * the shared fields. `drawListSymbolLayer` drives the list layer in four modes (fill, reset,
 * select, clear), and every mode except reset-less fill clears the identify highlight through
 * `removeAllIdentifyLayer`.
 */
package com.tortatix.ghdw.maincity.ui.map.func.tool;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.bean.IdentifyBean;
import com.tortatix.ghdw.maincity.ui.map.bean.ThematicBean;
import com.tortatix.ghdw.maincity.ui.map.func.listener.MapFuncListener;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.frame.zxmvp.base.RxBaseActivity;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;
import com.zx.zxutils.entity.KeyValueEntity;
import com.zx.zxutils.util.ZXFormatCheckUtil;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zxmap.zxmapsdk.annotations.Icon;
import com.zxmap.zxmapsdk.annotations.IconFactory;
import com.zxmap.zxmapsdk.annotations.Marker;
import com.zxmap.zxmapsdk.annotations.MarkerViewOptions;
import com.zxmap.zxmapsdk.camera.CameraUpdate;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geojson.Feature;
import com.zxmap.zxmapsdk.geojson.FeatureCollection;
import com.zxmap.zxmapsdk.geojson.LineString;
import com.zxmap.zxmapsdk.geojson.MultiLineString;
import com.zxmap.zxmapsdk.geojson.MultiPoint;
import com.zxmap.zxmapsdk.geojson.MultiPolygon;
import com.zxmap.zxmapsdk.geojson.Point;
import com.zxmap.zxmapsdk.geojson.Polygon;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.geometry.LatLngBounds;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.functions.Function;
import com.zxmap.zxmapsdk.style.functions.stops.Stop;
import com.zxmap.zxmapsdk.style.functions.stops.Stops;
import com.zxmap.zxmapsdk.style.layers.CircleLayer;
import com.zxmap.zxmapsdk.style.layers.FillLayer;
import com.zxmap.zxmapsdk.style.layers.Layer;
import com.zxmap.zxmapsdk.style.layers.LineLayer;
import com.zxmap.zxmapsdk.style.layers.PropertyFactory;
import com.zxmap.zxmapsdk.style.layers.SymbolLayer;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要素浏览功能
 */
public class IdentifyTool {
    private ZXMap zxMap;
    private RxBaseActivity activity;
    private MapFuncListener mapFuncListener;
    private GeoJsonSource mPointListGeoJsonSource;
    private SymbolLayer mPointListSymbolLayer;
    /**
     * Records whether the current identify came from a map tap or from a search result;
     * `onIdentityShow` sets it on each call.
     */
    enum ShowType {
        Map,
        Search
    }

    private boolean identifyEnable = true;
    /**
     * Holds the `_source` fields of the last successful reply as strings; null until a reply
     * arrives and not cleared when a new identify starts.
     */
    private LinkedHashMap<String, String> map = null;
    private LatLng tapLatLng = null;
    /**
     * Rows shown in the info window; `onIdentityShow` clears it and `creatIdentifyView` replaces
     * it with the list it receives, just before the marker is selected.
     */
    private List<KeyValueEntity> identifyValue = new ArrayList<>();
    /**
     * Window title; reset to null per identify, filled by the key fallback chain and then
     * recomputed by the info-window adapter when it builds the view.
     */
    private String identifName;

    /**
     * One GeoJSON string per list point, kept from the last refresh; index i belongs to the point
     * labelled `mapNum` i + 1.
     */
    private List<String> geojsons = new ArrayList<>();
    /**
     * Geometry to highlight: first the rendered feature hit by the tap, then replaced by the
     * reply's `geojson` geometry when that parses.
     */
    private Feature highLightFeature;

    /**
     * Created once in `addInfoWindow` and reused; its marker is the anchor of the identify window.
     */
    private MarkerViewOptions markerOptions;

    // 是否显示弹窗
    private boolean isShowInfoWindows = false;


    // type
    private String layerId = "";

    private ShowType mShowType;


    /**
     * Closing the info window by any route clears the highlight layers and the marker through the
     * listener registered here.
     */
    public IdentifyTool(RxBaseActivity activity, ZXMap zxMap, MapFuncListener mapFuncListener) {
        this.zxMap = zxMap;
        this.activity = activity;
        this.mapFuncListener = mapFuncListener;
        zxMap.setOnInfoWindowCloseListener(new ZXMap.OnInfoWindowCloseListener() {
            @Override
            public void onInfoWindowClose(Marker marker) {
                removeAllIdentifyLayer();
            }
        });
    }


    /**
     * The search path already knows the record's guid and its list number, so no rendered-feature
     * query runs.
     */
    public void onSearchClick(LatLng latLng, String guid, int mapNum) {
        onIdentityShow(latLng, guid, mapNum, ShowType.Search);
    }


    /**
     * An empty guid makes `onIdentityShow` find the feature by querying what is rendered at the
     * tap point.
     */
    public void onMapClick(LatLng latLng) {
        onIdentityShow(latLng, "", 0, ShowType.Map);
    }

    /**
     * Resets all per-identify state and old highlights first, then places the marker, so a stale
     * window never shows data from an earlier tap.
     */
    private void onIdentityShow(LatLng latLng, String uuid, int mapNum, ShowType showType) {
        activity.showLoading();
        identifyValue.clear();
        tapLatLng = latLng;
        identifName = null;
        highLightFeature = null;
        mShowType = showType;
        removeAllIdentifyLayer();
        addInfoWindow();
        // With no guid, the feature under the tap is looked up on screen; its `mapguid` property,
        // if any, becomes the guid to query.
        if (TextUtils.isEmpty(uuid)) {
            PointF screenPoint = zxMap.getProjection().toScreenLocation(latLng);
            // Half-width of the hit box grows with zoom: at zoom 14 it is 14 / 7 = 2 px, giving a
            // 4 × 4 px box around the tap.
            float diff = Float.parseFloat(zxMap.getCameraPosition().zoom / 7.0 + "");
            RectF rectF = new RectF(screenPoint.x - diff, screenPoint.y - diff, screenPoint.x + diff, screenPoint.y + diff);
            // Only layers outside the fixed exclusion list of `getLayerIdsExceptVector` are
            // searched.
            List<Feature> featureList = zxMap.queryRenderedFeatures(rectF, getLayerIdsExceptVector());
            // Nothing hit: the marker placed by `addInfoWindow` is removed and loading ends
            // without a request.
            if (featureList.size() == 0) {
                if (markerOptions != null) {
                    zxMap.removeMarker(markerOptions.getMarker());
                }
                activity.dismissLoading();
                return;
            }
            // The last feature in the returned list is the one identified and highlighted.
            highLightFeature = featureList.get(featureList.size() - 1);
            // A hit on a numbered list point also marks that number as selected; any other hit
            // resets list icons to the unselected image.
            if (highLightFeature.hasProperty("mapNum")) {
                int num = highLightFeature.getNumberProperty("mapNum").intValue();
                notifySymbolStatus(num);
            } else {
                removeSymbolStatus();
            }
            // Features without `mapguid` leave the guid empty, which ends loading below without a
            // backend request.
            if (highLightFeature.hasProperty("mapguid")) {
                uuid = highLightFeature.getStringProperty("mapguid");
            } else {
                uuid = "";
            }
        } else {
            // Search results come from the list, so their number is marked selected right away.
            notifySymbolStatus(mapNum);
        }
        if (!TextUtils.isEmpty(uuid)) {
            queryFeatureIdentify(uuid);
        } else {
            activity.dismissLoading();
        }
    }


    /**
     * Installs a fresh adapter each time and positions the invisible anchor marker at the tap
     * point. The adapter reads `identifyValue`, `highLightFeature` and `identifName` only when the
     * window is built, which happens when `creatIdentifyView` selects the marker.
     */
    private void addInfoWindow() {
        if (markerOptions != null && markerOptions.getMarker() != null) {
            markerOptions.getMarker().hideInfoWindow();
        }
        // Keeps at most one info window open at a time.
        zxMap.setAllowConcurrentMultipleOpenInfoWindows(false);
        zxMap.setInfoWindowAdapter(new ZXMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Only the anchor marker, titled "identify", gets the custom window; the adapter
                // returns null for every other marker.
                if ("identify".equals(marker.getTitle())) {
                    // Use a custom layout for the message
                    View view = LayoutInflater.from(activity).inflate(R.layout.layout_identify_view, null, false);
                    LinearLayout ll_identify_title = view.findViewById(R.id.ll_identify_title);

                    TextView tv_identify_name = view.findViewById(R.id.tv_identify_name);
                    ImageView iv_identify_close = view.findViewById(R.id.iv_identify_close);
                    ScrollView sl_identify_content = view.findViewById(R.id.sl_identify_content);
                    LinearLayout ll_identify_content = view.findViewById(R.id.ll_identify_content);
                    LinearLayout ll_search_around = view.findViewById(R.id.ll_search_around);
                    LinearLayout ll_search_detail = view.findViewById(R.id.ll_search_detail);
                    LinearLayout ll_navigation = view.findViewById(R.id.ll_navigation);

                    // 拦截标题栏点击
                    ll_identify_title.setOnClickListener(view1 -> {

                    });
                    // Close button deselects the marker, removes highlights and puts every list
                    // icon back to the unselected image.
                    iv_identify_close.setOnClickListener(view1 -> {
                        zxMap.deselectMarker(markerOptions.getMarker());
                        removeAllIdentifyLayer();
                        removeSymbolStatus();
                    });
                    //查周边
                    ll_search_around.setOnClickListener(view1 -> {
                        mapFuncListener.onShowPeriphery(tapLatLng);
                    });
                    //详情
                    ll_search_detail.setOnClickListener(view1 -> {
                        // Detail view receives each row as "key ： value" in row order.
                        ArrayList<String> identifyValues = new ArrayList<>();
                        for (KeyValueEntity entity : identifyValue) {
                            identifyValues.add(entity.getKey() + " ： " + entity.getValue());
                        }
                        mapFuncListener.onShowDetail(identifName, identifyValues);
                    });
                    //导航
                    ll_navigation.setOnClickListener(v -> {
                        OpenNaviUtil.startNavi(activity, identifName, tapLatLng);
                    });
                    // The title comes from the layer alias when the highlighted feature's layer
                    // exists on the map and belongs to one of the base styles listed by
                    // `DataManger`.
                    List<String> styles = DataManger.getInstance().getStyleIds();
                    boolean isBaseStyle = false;
                    if (highLightFeature != null && zxMap.isLayerExist(highLightFeature.getLayerId())) {
                        for (String style : styles) {
                            List<String> layers = zxMap.getLayerIdsById(style);
                            if (layers.contains(highLightFeature.getLayerId())) {
                                isBaseStyle = true;
                                break;
                            }
                        }
                    }

                    if (isBaseStyle) {
                        Layer layer = zxMap.getLayer(highLightFeature.getLayerId());
                        identifName = layer.getAliasName();
                    } else if (identifyValue.size() > 0) {
                        identifName = (String) identifyValue.get(0).getValue();
                    } else {
                        identifName = "";
                    }
                    tv_identify_name.setText(identifName);
                    sl_identify_content.setVisibility(View.VISIBLE);
                    for (int i = 0; i < identifyValue.size(); i++) {
                        // Skips rows whose value text is contained in "null", which covers both a
                        // literal "null" and an empty value.
                        if (!"null".contains(identifyValue.get(i).value + "")) {
                            View view_content = LayoutInflater.from(activity).inflate(R.layout.item_identify, null, false);
                            TextView tv_identify_key = view_content.findViewById(R.id.tv_identify_key);
                            TextView tv_identify_value = view_content.findViewById(R.id.tv_identify_value);
                            tv_identify_key.setText(identifyValue.get(i).getKey());
                            tv_identify_value.setText(identifyValue.get(i).getValue().toString());
                            ll_identify_content.addView(view_content);
                        }

                    }
                    // Set once the window view is built; `removeAllIdentifyLayer` turns it back
                    // off.
                    isShowInfoWindows = true;
                    // Return the custom view for the InfoWindow
                    return view;
                }
                return null;
            }
        });
        // The offset is zero dp, so the marker lands back at the tap location after the round trip
        // through screen coordinates.
        PointF screenPoint = zxMap.getProjection().toScreenLocation(tapLatLng);
        LatLng markerLatlng = zxMap.getProjection().fromScreenLocation(new PointF(screenPoint.x, screenPoint.y + ZXSystemUtil.dp2px(0)));
        // The marker is added once and later only moved; title "identify" is what the adapter
        // checks, and alpha 0 plus the blank icon keep it invisible.
        if (markerOptions == null) {
            markerOptions = new MarkerViewOptions().position(markerLatlng).title("identify").icon(getIcon()).alpha(0);
            zxMap.addMarker(markerOptions);
        } else {
            markerOptions.position(markerLatlng);
            zxMap.updateMarker(markerOptions.getMarker());
        }
    }

    /**
     * True from the moment the identify window view is built until the highlight is cleared.
     */
    public boolean isShowInfoWindows() {
        return isShowInfoWindows;
    }

    // 当前要素是否含 xkz 字段
    public boolean isKsInfoWindows() {
        // Reads the last reply's fields, which persist until the next successful reply.
        if (map == null || map.isEmpty())
            return false;
        return map.containsKey("xkz");
    }


    // 当前要素的 kfid，没有时返回空串
    public String getTbhsKfid() {
        // Same source as above: returns the last reply's value even after its window has closed.
        if (map != null && !map.isEmpty() && map.containsKey("kfid")) {
            return map.get("kfid");
        }
        return "";
    }


    /**
     * A 1 × 1 ARGB bitmap starts fully transparent, so the anchor marker draws nothing visible.
     */
    public Icon getIcon() {
        Bitmap bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        return IconFactory.getInstance(activity).fromBitmap(bm);
    }


    /**
     * Sends the guid to the online query service, unwraps the result, runs on an IO thread and
     * delivers on the main thread. Success builds the attribute rows; failure shows a toast and
     * removes the marker.
     */
    private void queryFeatureIdentify(String uuid) {
        if (uuid != null) {
            ZhsqApplication.appComponent.repositoryManager().obtainRetrofitService(AppApiService.class)
                    .queryOnlineByUuid(ApiParamUtil.getQueryOnlineData(uuid))
                    .compose(RxHelper.handleResult())
                    .compose(RxSchedulers.io_main()).subscribe(new BaseResponseSubscriber<IdentifyBean>(activity) {
                @Override
                protected void _onNext(IdentifyBean bean) {
                    try {
                        // The reply data is a JSON document: `_type` gives the layer id and
                        // `_source` gives the attribute fields read by the rest of the class.
                        String data = bean.getData();
                        if (data.length() == 0) {
                            activity.dismissLoading();
                            activity.showToast("该点暂无要素信息");
                        }
                        JSONObject json = new JSONObject(data);
                        layerId = json.getString("_type");
                        map = toMap(json.getJSONObject("_source"));
                        // A `geojson` field, when present and of a known geometry type, replaces
                        // the rendered hit as the geometry to highlight; an unknown type leaves
                        // the earlier feature in place.
                        if (map.containsKey("geojson")) {
                            String geojsonTemp = map.get("geojson");
                            try {
                                if (!TextUtils.isEmpty(geojsonTemp)) {
                                    String type = new JSONObject(geojsonTemp).getString("type");
                                    Feature feature = null;
                                    switch (type) {
                                        case "Polygon":
                                            feature = Feature.fromGeometry(Polygon.fromJson(geojsonTemp));
                                            break;
                                        case "MultiPolygon":
                                            feature = Feature.fromGeometry(MultiPolygon.fromJson(geojsonTemp));
                                            break;
                                        case "Point":
                                            feature = Feature.fromGeometry(Point.fromJson(geojsonTemp));
                                            break;
                                        case "MultiPoint":
                                            feature = Feature.fromGeometry(MultiPoint.fromJson(geojsonTemp));
                                            break;
                                        case "LineString":
                                            feature = Feature.fromGeometry(LineString.fromJson(geojsonTemp));
                                            break;
                                        case "MultiLineString":
                                            feature = Feature.fromGeometry(MultiLineString.fromJson(geojsonTemp));
                                            break;
                                    }
                                    if (feature != null) {
                                        highLightFeature = feature;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                activity.dismissLoading();
                            }
                        }

                        // The reply's layer type supplies the field definitions, keyed by field
                        // name, that choose which attributes become rows.
                        excuteIdentifyView(bean.getLayerType());
                        activity.dismissLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        removeAllIdentifyLayer();
                        removemarker();
                        activity.showToast("该点暂无要素信息");
                        activity.dismissLoading();
                    }
                }

                // Besides the base handling, a request error removes the marker so no empty window
                // remains.
                @Override
                public void _onError(int code, String message) {
                    super._onError(code, message);
                    activity.showToast("暂无要素信息");
                    removemarker();
                    activity.dismissLoading();

                }
            });
        }

    }

    /**
     * Hides the window and removes the anchor marker along with every other annotation on the map.
     */
    private void removemarker() {
        if (markerOptions != null && markerOptions.getMarker() != null) {
            markerOptions.getMarker().hideInfoWindow();
            markerOptions.getMarker().remove();
            zxMap.removeAnnotations();
            zxMap.removeMarker(markerOptions.getMarker());
        }
    }

    /**
     * Walks the field definitions in their insertion order and keeps a field only when `map` has a
     * non-empty value for its key. The row label is the definition's `name_a`, and the row value
     * is the raw string, reformatted only for numeric type "1".
     */
    private void excuteIdentifyView(LinkedHashMap<String, IdentifyBean.ContrastBean.SourceBean> mainThematicList) {
        List<KeyValueEntity> identifyValues = new ArrayList<>();
        for (Map.Entry<String, IdentifyBean.ContrastBean.SourceBean> entry : mainThematicList.entrySet()) {
            if (!TextUtils.isEmpty(map.get(entry.getKey()))) {
                String value = map.get(entry.getKey());
                switch (entry.getValue().getField_type()) {
                    // Type "1": blank text becomes empty; text accepted by `isAllNum` is parsed
                    // and cast to long, so "123" stays "123" and any fraction is truncated toward
                    // zero.
                    case "1":
                        if (value.trim().isEmpty()) {
                            value = "";
                        } else if (ZXFormatCheckUtil.isAllNum(value)) {
                            double dob = Double.valueOf(value);
                            value = String.valueOf((long) dob);
                        }
                        break;
                    case "2":
                        break;
                    case "3":
                        break;
                    case "4":
                        value = String.valueOf(value);
                        break;
                }
                identifyValues.add(new KeyValueEntity(entry.getValue().getName_a(), value));
            }
        }

        // Title fallback in order: `jc`, `mc`, `name`, `ksmc`, then the first row's value.
        if (TextUtils.isEmpty(identifName)) {
            identifName = map.get("jc");
        }
        if (TextUtils.isEmpty(identifName)) {
            identifName = map.get("mc");
        }
        if (TextUtils.isEmpty(identifName)) {
            identifName = map.get("name");
        }
        if (TextUtils.isEmpty(identifName)) {
            identifName = map.get("ksmc");
        }
        if (TextUtils.isEmpty(identifName) && !identifyValues.isEmpty()) {
            identifName = identifyValues.get(0).getValue() + "";
        }
        // With no rows, the anchor marker is removed so no empty window can open.
        if (!identifyValues.isEmpty()) {
            creatIdentifyView(identifyValues);
        } else {
            if (markerOptions != null) {
                markerOptions.getMarker().remove();
                zxMap.removeMarker(markerOptions.getMarker());
            }
        }

    }

    /**
     * Builds rows from a list of thematic definitions, appending straight into `identifyValue`. A
     * field counts only when its label contains Chinese characters and its value is non-blank
     * after trimming; the title fallback matches `excuteIdentifyView`.
     */
    private void excuteIdentify(List<ThematicBean> mainThematicList) {
        for (ThematicBean bean : mainThematicList) {
            String name = bean.get_source().getName();
            if (ZXFormatCheckUtil.isContainsChinese(bean.get_source().getName_a()) && !TextUtils.isEmpty(map.get(name))) {
                if (!TextUtils.isEmpty(map.get(name).trim())) {
                    identifyValue.add(new KeyValueEntity(bean.get_source().getName_a(), map.get(name)));
                }
            }
        }
        if (TextUtils.isEmpty(identifName)) {
            identifName = map.get("jc");
        }
        if (TextUtils.isEmpty(identifName)) {
            identifName = map.get("mc");
        }
        if (TextUtils.isEmpty(identifName)) {
            identifName = map.get("name");
        }
        if (TextUtils.isEmpty(identifName)) {
            identifName = map.get("ksmc");
        }
        if (TextUtils.isEmpty(identifName) && !identifyValue.isEmpty()) {
            identifName = identifyValue.get(0).getValue() + "";
        }
        if (identifyValue.size() > 0) {
            creatIdentifyView(identifyValue);
        } else {
            markerOptions.getMarker().remove();
        }
    }

    /**
     * The list is stored before the marker is selected because selecting it makes the adapter
     * build the window from `identifyValue`.
     */
    private void creatIdentifyView(List<KeyValueEntity> identifyValue) {
        if (identifyValue.size() > 0) {
            // The camera centres on a point three quarters of the way down to the tap: a tap at y
            // = 800 px gives a target at y = 600 px, leaving the tap 200 px below centre with room
            // for the window above.
            PointF dstPoint = new PointF(zxMap.getProjection().toScreenLocation(tapLatLng).x, zxMap.getProjection().toScreenLocation(tapLatLng).y * 3 / 4);
            LatLng cameraTarget = zxMap.getProjection().fromScreenLocation(dstPoint);
            zxMap.animateCamera(CameraUpdateFactory.newLatLng(cameraTarget), 1000);
            addHighLightLayer();
        }
        this.identifyValue = identifyValue;
        zxMap.selectMarker(markerOptions.getMarker());
    }

    /**
     * Lines reuse the circle ids. removeAllIdentifyLayer removes fill, line and circle ids, so
     * each of these is cleared. The fill of a numbered list point (notifySymbolStatus) is
     * replaced by the record's own geometry.
     */
    private void addHighLightLayer() {
        String fillId = "high_light_fill";
        String circleId = "high_light_circle";
        // No geometry to highlight: the window still opens without a highlight layer.
        if (highLightFeature == null)
            return;
        // Polygon highlights are a 40% fill; the old fill ids are removed first so adding the
        // source cannot clash with a fill added by `notifySymbolStatus`.
        if (highLightFeature.getGeometry() instanceof Polygon || highLightFeature.getGeometry() instanceof MultiPolygon) {
            zxMap.removeLayer(fillId + "_layer");
            zxMap.removeSource(fillId + "_source");
            zxMap.addSource(new GeoJsonSource(fillId + "_source", highLightFeature));
            zxMap.addLayer( new FillLayer(fillId + "_layer", fillId + "_source").withProperties(
                    PropertyFactory.fillColor(ContextCompat.getColor(activity, R.color.highLightColor)),
                    PropertyFactory.fillOpacity(0.4f)
            ));
        } else if (highLightFeature.getGeometry() instanceof Point || highLightFeature.getGeometry() instanceof MultiPoint) {
            zxMap.addSource(new GeoJsonSource(circleId + "_source", highLightFeature));
            zxMap.addLayer( new CircleLayer(circleId + "_layer", circleId + "_source").withProperties(
                    PropertyFactory.circleColor(ContextCompat.getColor(activity, R.color.highLightColor)),
                    PropertyFactory.circleOpacity(0.6f)
            ));
        } else if (highLightFeature.getGeometry() instanceof LineString || highLightFeature.getGeometry() instanceof MultiLineString) {
            zxMap.addSource( new GeoJsonSource(circleId + "_source", highLightFeature));
            zxMap.addLayer( new LineLayer(circleId + "_layer", circleId + "_source").withProperties(
                    PropertyFactory.lineColor(ContextCompat.getColor(activity, R.color.highLightColor)),
                    PropertyFactory.lineWidth(2.0f),
                    PropertyFactory.lineOpacity(0.6f)
            ));
        }
    }



    /**
     * Copies every top-level key of the object as a string, keeping key order. The value variable
     * lives outside the loop, so a key whose `getString` throws is stored with the previous key's
     * value, or an empty string for the first key.
     */
    private static LinkedHashMap<String, String> toMap(JSONObject object) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        Iterator<String> keys = object.keys();

        String value = "";
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                value = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(key, value);
        }

        return map;
    }


    /**
     * 删除要素浏览的高亮标识
     */
    public void removeAllIdentifyLayer() {
        // Also clears every annotation, not only the anchor marker. Each highlight layer is
        // removed before the source it reads from, and all three id pairs are cleared whichever
        // geometry was drawn.
        isShowInfoWindows = false;
        String fillId = "high_light_fill";
        String lineId = "high_light_line";
        String circleId = "high_light_circle";
        zxMap.removeAnnotations();
        if (markerOptions != null && markerOptions.getMarker() != null) {
            zxMap.removeMarker(markerOptions.getMarker());
        }
        zxMap.removeLayer( fillId + "_layer");
        zxMap.removeLayer( lineId + "_layer");
        zxMap.removeLayer( circleId + "_layer");
        zxMap.removeSource( fillId + "_source");
        zxMap.removeSource( lineId + "_source");
        zxMap.removeSource( circleId + "_source");
    }

    /**
     * Returns the ids of all current map layers except a fixed list of base map, hillshade and
     * collect/measure tool layers, so a tap never identifies those. A null layer list yields an
     * empty array.
     */
    private String[] getLayerIdsExceptVector() {
        List<String> vectorList = Arrays.asList("dbsj_xzqhhgldy_qy_py_0", "qxjcq", "zcqjcq", "hillshade_highlight_bright", "hillshade_shadow_faint", "hillshade_shadow_med", "hillshade_shadow_dark", "hillshade_shadow_extreme", "qxjdbx_14", "zcqdlbx_14", "qxjdm_14", "zcqdlm_14", "dbsj_jcss_jtjss_gljss_cjgl_gsglm_14", "dbsj_jcss_jtjss_gljss_cjgl_gsglbx_14", "qxjdbx_lj_14", "zcqdlbx_lj_14", "qxjdbx_sd_14", "zcqdlbx_sd_14", "sjzh", "qxjzh", "99_dpm_11", "99_dpm_10", "99_dpm_9", "dbsj_xzqhhgldy_qy_py_mb", "dbsj_jcss_jtjss_hkss_jc_py"
                , "hillshade_highlight_med"

                , "collect_point_layer", "collect_line_layer", "collect_fill_layer", "survery_layer", "measure_point_layer", "measure_line_layer", "measure_fill_layer");
        List<Layer> layers = zxMap.getLayers();
        List<String> stringList = new ArrayList<>();
        if (layers != null) {
            for (int i = 0; i < layers.size(); i++) {
                if (!vectorList.contains(layers.get(i).getId())) {
                    stringList.add(layers.get(i).getId());
                }
            }
        }
        String[] ids = stringList.toArray(new String[stringList.size()]);
        return ids;
    }

    /**
     * 刷新地图辅助层图标
     *
     * @param points
     * @param uuids
     * @param geoJsons
     */
    public void refreshSymbol(List<LatLng> points, List<String> uuids, List<String> geoJsons) {
        // Fills the list layer with new points; -1 means no item is selected.
        drawListSymbolLayer(points, uuids, geoJsons, -1, 0);
    }

    /**
     * 提示选择的图标
     *
     * @param position
     */
    public void notifySymbolStatus(int position) {
        // Position is the 1-based `mapNum` of the item to show as selected.
        drawListSymbolLayer(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), position, 2);
    }

    public void removeSymbolStatus() {
        // Puts every list icon back to the unselected image and clears the identify highlight.
        drawListSymbolLayer(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1, 1);
    }

    public void clearSymbol() {
        // Empties the list layer; the source and layer themselves stay on the map for later
        // refreshes.
        drawListSymbolLayer(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1, 3);
    }

    /**
     * `type` picks the mode: 0 fills the list from the points, 1 resets icons, 2 selects
     * `position`, 3 clears the list. Only mode 0 is given points, so only it moves the camera.
     */
    private void drawListSymbolLayer(List<LatLng> points, List<String> uuids, List<String> geoJsons, int position,
                                     int type) {
        if (!points.isEmpty()) {
            // One point: the camera centres on it; several: the camera fits their bounding box
            // with no padding; both animate over 2000 ms.
            if (points.size() == 1) {
                zxMap.animateCamera(CameraUpdateFactory.newLatLng(points.get(0)), 2000);
            } else {
                LatLngBounds boundingBox = new LatLngBounds.Builder().includes(points).build();
                CameraUpdate mCameraUpdate =
                        CameraUpdateFactory.newLatLngBounds(boundingBox, 0, 0, 0, 0);
                zxMap.animateCamera(mCameraUpdate, 2000);
            }

        }

        // The source and symbol layer are created once and reused. Each symbol shows its `mapNum`
        // as white text over the `map_lo_2` icon, and overlapping is allowed so every number stays
        // visible.
        if (mPointListGeoJsonSource == null) {
            mPointListGeoJsonSource = new GeoJsonSource("pointList_source");
            mPointListSymbolLayer = new SymbolLayer("pointList_layer", "pointList_source");
            mPointListSymbolLayer.setProperties(
                    PropertyFactory.textField("{mapNum}"),
                    PropertyFactory.textOffset(new Float[]{0f, -0.5f}),
                    PropertyFactory.textSize(11f),
                    PropertyFactory.textColor("#FFFFFF"),
                    PropertyFactory.iconImage("map_lo_2"),
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.iconSize(0.7f)
            );
            zxMap.addSource(mPointListGeoJsonSource);
            zxMap.addLayer(mPointListSymbolLayer);
        }
        if (type == 0) {
            removeAllIdentifyLayer();
            geojsons.clear();
            // The stored GeoJSON list is replaced only when the first entry is non-null, so a list
            // with no geometries leaves `geojsons` empty.
            if (geoJsons.size() > 0 && geoJsons.get(0) != null) {
                geojsons.addAll(geoJsons);
            }
            if (markerOptions != null && markerOptions.getMarker() != null) {
                markerOptions.getMarker().hideInfoWindow();
            }
            mPointListSymbolLayer.setProperties(PropertyFactory.iconImage("map_lo_2"),
                    PropertyFactory.iconSize(0.7f));

            List<Feature> featureList = new ArrayList<>();
            Feature feature;
            // `uuids` must hold at least as many entries as `points`. Each feature keeps its guid
            // for tap identify, and numbers start at 1: the third point gets `mapNum` 3.
            for (int i = 0; i < points.size(); i++) {
                feature = Feature.fromGeometry(
                        Point.fromCoordinates(new double[]{points.get(i).getLongitude(),
                                points.get(i).getLatitude()}));
                feature.addStringProperty("mapguid", uuids.get(i));
                feature.addNumberProperty("mapNum", i + 1);
                featureList.add(feature);
            }
            mPointListGeoJsonSource
                    .setGeoJson(FeatureCollection.fromFeatures(featureList));
        } else if (type == 1) {
            mPointListSymbolLayer.setProperties(PropertyFactory.iconImage("map_lo_2"),
                    PropertyFactory.iconSize(0.7f));
            removeAllIdentifyLayer();
        } else if (type == 2) {
            removeAllIdentifyLayer();
            // The categorical stop gives `map_lo_1` to the feature whose `mapNum` equals
            // `position` and `map_lo_2` to all others; with position 3, only the symbol labelled 3
            // changes.
            mPointListSymbolLayer.setProperties(
                    PropertyFactory.iconImage(Function.property("mapNum",
                            Stops.categorical(Stop.stop(position,
                                    PropertyFactory.iconImage("map_lo_1")))).withDefaultValue(
                            PropertyFactory.iconImage("map_lo_2"))),
                    PropertyFactory.iconSize(0.7f));
            // Highlights the selected item's own geometry; the 1-based position maps to index
            // position - 1, so position 3 reads `geojsons.get(2)`. The highlight layers were
            // cleared just above, so these ids are free.
            if (geojsons.size() > 0) {
                String fillId = "high_light_fill";
                zxMap.addSource( new GeoJsonSource(fillId + "_source", geojsons.get(position - 1)));
                zxMap.addLayer( new FillLayer(fillId + "_layer", fillId + "_source").withProperties(
                        PropertyFactory.fillColor(ContextCompat.getColor(activity, R.color.highLightColor)),
                        PropertyFactory.fillOpacity(0.4f)
                ));
            }
        } else if (type == 3) {
            removeAllIdentifyLayer();
            if (markerOptions != null && markerOptions.getMarker() != null) {
                markerOptions.getMarker().hideInfoWindow();
            }
            // Sets an empty feature collection rather than removing the source, so a later refresh
            // can reuse it.
            if (mPointListGeoJsonSource != null) {
                mPointListGeoJsonSource
                        .setGeoJson(FeatureCollection.fromFeatures(new ArrayList<>()));
            }
        }
    }
}
