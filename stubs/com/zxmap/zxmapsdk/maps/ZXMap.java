// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zxmap.zxmapsdk.annotations.BaseMarkerViewOptions;
import com.zxmap.zxmapsdk.annotations.Marker;
import com.zxmap.zxmapsdk.annotations.MarkerView;
import com.zxmap.zxmapsdk.annotations.MarkerViewManager;
import com.zxmap.zxmapsdk.camera.CameraPosition;
import com.zxmap.zxmapsdk.camera.CameraUpdate;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geojson.Feature;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.widgets.MyLocationViewSettings;
import com.zxmap.zxmapsdk.style.layers.Layer;
import com.zxmap.zxmapsdk.style.layers.LineLayer;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;
import com.zxmap.zxmapsdk.style.sources.Source;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The map model: camera, images, sources, layers (bottom first), styles by id and markers, all in
 * memory; nothing is drawn. Every call runs on the main looper.
 * <p>
 * Styles: addStyle(url, id) / insertStyle fetch the style JSON with HttpURLConnection (which
 * honours http.proxyHost/http.proxyPort) on a background thread, then on the main looper add its
 * sources and layers under that id and call OnStyleLoadedListener.onStyleLoaded(id). The style
 * JSON is the Mapbox GL form, of which this reads:
 * <pre>
 * {"sources": {"&lt;sourceId&gt;": {"type": "geojson", "data": &lt;FeatureCollection | Feature | geometry | url&gt;}
 *             | {"type": "raster", "tiles": ["..."]}},
 *  "layers": [{"id": "...", "type": "fill|line|circle|symbol|background|raster|...", "source": "&lt;sourceId&gt;",
 *              "paint": {...}, "layout": {"visibility": "none", ...}, "filter": ["==", "areacode", "500103"],
 *              "minzoom": 0, "maxzoom": 24, "metadata": {"alias": "&lt;display name&gt;"}}]}
 * </pre>
 * A "data" url is resolved against the style url and fetched too. Layer and source ids are global
 * on the map, so each style should use its own. A style's layers go above the styles before it in
 * style order (insertStyle puts a style before another one), and above layers added by code
 * before they loaded. Filters: see Filter.
 * <p>
 * queryRenderedFeatures returns, bottom layer first, the features of the named visible layers
 * (visibility and zoom range) that pass the layer's filter and meet the box: points and lines
 * within a 4 dp tolerance, polygons by their edges or by holding the box centre (line layers:
 * by their edges only). No layer ids means no features.
 */
public class ZXMap {
    private static final double MAX_ZOOM = 22, MAX_TILT = 60;
    private static final float TOLERANCE_DP = 4;
    private static final ExecutorService STYLE_LOADER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "zxmap-style");
        thread.setDaemon(true);
        return thread;
    });

    private final MapView mMapView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LatLng mTarget = new LatLng(29.56, 106.55);
    private double mZoom = 10, mTilt, mBearing, mMinZoom;
    private final Map<String, Bitmap> mImages = new HashMap<>();
    private final List<Source> mSources = new ArrayList<>();
    private final List<Layer> mLayers = new ArrayList<>();
    private final List<Style> mStyles = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Map<Marker, View> mMarkerViews = new HashMap<>();
    private final Map<Marker, View> mInfoWindows = new LinkedHashMap<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final MyLocationViewSettings mMyLocationViewSettings = new MyLocationViewSettings();
    private final MarkerViewManager mMarkerViewManager = new MarkerViewManager(this::renderMarkerViews);
    private boolean mAllowConcurrentInfoWindows;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowCloseListener mOnInfoWindowCloseListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMapLongClickListener mOnMapLongClickListener;
    private OnCameraMoveListener mOnCameraMoveListener;
    private OnStyleLoadedListener mOnStyleLoadedListener;

    private static class Style {
        final String id;
        final List<String> layerIds = new ArrayList<>();
        final List<String> sourceIds = new ArrayList<>();

        Style(String id) {
            this.id = id;
        }
    }

    ZXMap(MapView mapView) {
        mMapView = mapView;
    }

    // ---- styles

    public void addStyle(String styleUrl, String styleId) {
        insertStyle(styleUrl, styleId, null);
    }

    /**
     * Like addStyle, with the style placed below the style beforeStyleId (on top when that style
     * does not exist).
     */
    public void insertStyle(final String styleUrl, String styleId, String beforeStyleId) {
        removeStyle(styleId);
        final Style style = new Style(styleId);
        Style before = findStyle(beforeStyleId);
        mStyles.add(before == null ? mStyles.size() : mStyles.indexOf(before), style);
        STYLE_LOADER.execute(() -> {
            try {
                JsonObject json = JsonParser.parseString(get(styleUrl)).getAsJsonObject();
                if (json.has("sources")) {
                    for (Entry<String, JsonElement> entry : json.getAsJsonObject("sources").entrySet()) {
                        JsonObject source = entry.getValue().getAsJsonObject();
                        if (source.has("data") && source.get("data").isJsonPrimitive()) {
                            String url = new URL(new URL(styleUrl), source.get("data").getAsString()).toString();
                            source.add("data", JsonParser.parseString(get(url)));
                        }
                    }
                }
                mMainHandler.post(() -> applyStyle(style, json));
            } catch (Exception e) {
                mMainHandler.post(() -> {
                    if (mOnStyleLoadedListener != null) {
                        mOnStyleLoadedListener.onLoadError(e.getMessage());
                    }
                });
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private void applyStyle(Style style, JsonObject json) {
        // The style was removed or added again while it loaded.
        if (!mStyles.contains(style)) {
            return;
        }
        if (json.has("sources")) {
            for (Entry<String, JsonElement> entry : json.getAsJsonObject("sources").entrySet()) {
                removeSource(entry.getKey());
                mSources.add(Source.fromJson(entry.getKey(), entry.getValue().getAsJsonObject()));
                style.sourceIds.add(entry.getKey());
            }
        }
        if (json.has("layers")) {
            for (JsonElement element : json.getAsJsonArray("layers")) {
                Layer layer = Layer.fromJson(element.getAsJsonObject());
                removeLayer(layer.getId());
                mLayers.add(layerIndexAfter(style), layer);
                style.layerIds.add(layer.getId());
            }
        }
        if (mOnStyleLoadedListener != null) {
            mOnStyleLoadedListener.onStyleLoaded(style.id);
        }
    }

    /** Where the next layer of a style goes: below the first layer of the styles after it. */
    private int layerIndexAfter(Style style) {
        int index = mLayers.size();
        for (Style later : mStyles.subList(mStyles.indexOf(style) + 1, mStyles.size())) {
            for (String id : later.layerIds) {
                Layer layer = getLayer(id);
                if (layer != null) {
                    index = Math.min(index, mLayers.indexOf(layer));
                }
            }
        }
        return index;
    }

    private Style findStyle(String styleId) {
        for (Style style : mStyles) {
            if (style.id.equals(styleId)) {
                return style;
            }
        }
        return null;
    }

    public void removeStyle(String styleId) {
        Style style = findStyle(styleId);
        if (style != null) {
            mStyles.remove(style);
            for (String id : new ArrayList<>(style.layerIds)) {
                removeLayer(id);
            }
            for (String id : new ArrayList<>(style.sourceIds)) {
                removeSource(id);
            }
        }
    }

    /** True from addStyle on, also while the style loads. */
    public boolean isStyleExist(String styleId) {
        return findStyle(styleId) != null;
    }

    /** Ids of the layers the style brought in (empty while it loads or when unknown). */
    public List<String> getLayerIdsById(String styleId) {
        Style style = findStyle(styleId);
        return style == null ? new ArrayList<>() : new ArrayList<>(style.layerIds);
    }

    public void setOnStyleLoadListener(OnStyleLoadedListener listener) {
        mOnStyleLoadedListener = listener;
    }

    // ---- layers, sources, images

    public void addLayer(Layer layer) {
        if (isLayerExist(layer.getId())) throw new RuntimeException("Layer " + layer.getId() + " already exists");
        mLayers.add(layer);
    }

    /** Index 0 is the bottom. */
    public void addLayerAt(Layer layer, int index) {
        if (isLayerExist(layer.getId())) throw new RuntimeException("Layer " + layer.getId() + " already exists");
        mLayers.add(Math.max(0, Math.min(index, mLayers.size())), layer);
    }

    public void removeLayer(Layer layer) {
        removeLayer(layer.getId());
    }

    /** Ids that do not exist are ignored. */
    public void removeLayer(String layerId) {
        Layer layer = getLayer(layerId);
        if (layer != null) {
            mLayers.remove(layer);
            for (Style style : mStyles) {
                style.layerIds.remove(layerId);
            }
        }
    }

    public boolean isLayerExist(String layerId) {
        return getLayer(layerId) != null;
    }

    public Layer getLayer(String layerId) {
        for (Layer layer : mLayers) {
            if (layer.getId().equals(layerId)) {
                return layer;
            }
        }
        return null;
    }

    /** Bottom first. */
    public List<Layer> getLayers() {
        return new ArrayList<>(mLayers);
    }

    /** A source whose id is already on the map is refused (the SDK throws), as is a layer's. */
    public void addSource(Source source) {
        if (getSource(source.getId()) != null) throw new RuntimeException("Source " + source.getId() + " already exists");
        mSources.add(source);
    }

    public void removeSource(Source source) {
        removeSource(source.getId());
    }

    /** Ids that do not exist are ignored. */
    public void removeSource(String sourceId) {
        Source source = getSource(sourceId);
        if (source != null) {
            mSources.remove(source);
            for (Style style : mStyles) {
                style.sourceIds.remove(sourceId);
            }
        }
    }

    public boolean isSourceExist(String sourceId) {
        return getSource(sourceId) != null;
    }

    private Source getSource(String sourceId) {
        for (Source source : mSources) {
            if (source.getId().equals(sourceId)) {
                return source;
            }
        }
        return null;
    }

    public List<Source> getSources() {
        return new ArrayList<>(mSources);
    }

    public void addImage(String name, Bitmap image) {
        mImages.put(name, image);
    }

    // ---- camera and projection

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom, mTilt, mBearing);
    }

    public void setMinZoomPreference(double minZoom) {
        mMinZoom = minZoom;
        mZoom = Math.max(mZoom, minZoom);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        if (position.target != null) {
            mTarget = position.target;
        }
        if (!Double.isNaN(position.zoom)) {
            mZoom = Math.max(mMinZoom, Math.min(MAX_ZOOM, position.zoom));
        }
        if (!Double.isNaN(position.tilt)) {
            mTilt = Math.max(0, Math.min(MAX_TILT, position.tilt));
        }
        if (!Double.isNaN(position.bearing)) {
            mBearing = (position.bearing % 360 + 360) % 360;
        }
        layoutAnnotations();
        if (mOnCameraMoveListener != null) {
            mOnCameraMoveListener.onCameraMove();
        }
    }

    /** Not animated: the camera is where it goes at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The duration is ignored here and the camera moves at once, whereas the SDK animates the move
     * over durationMs.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    /** For the view's size (the screen's until the view is laid out). */
    public Projection getProjection() {
        Context context = mMapView.getContext();
        float width = mMapView.getWidth() > 0 ? mMapView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        float height = mMapView.getHeight() > 0 ? mMapView.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
        return new Projection(getCameraPosition(), width, height, context.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public MyLocationViewSettings getMyLocationViewSettings() {
        return mMyLocationViewSettings;
    }

    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        return queryRenderedFeatures(new RectF(point.x, point.y, point.x, point.y), layerIds);
    }

    public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
        List<String> ids = Arrays.asList(layerIds);
        Projection projection = getProjection();
        float tolerance = TOLERANCE_DP * mMapView.getContext().getResources().getDisplayMetrics().density;
        List<Feature> features = new ArrayList<>();
        for (Layer layer : mLayers) {
            Source source = getSource(layer.getSourceId());
            if (!ids.contains(layer.getId()) || !layer.isVisible(mZoom) || !(source instanceof GeoJsonSource)) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
                if (feature.getGeometry() != null && (layer.getFilter() == null || layer.getFilter().matches(feature))
                        && feature.getGeometry().intersects(projection, box, tolerance, !(layer instanceof LineLayer))) {
                    features.add(feature.inLayer(layer.getId()));
                }
            }
        }
        return features;
    }

    // ---- gestures, from MapView

    void onTap(PointF point) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(getProjection().fromScreenLocation(point));
        }
    }

    void onLongPress(PointF point) {
        if (mOnMapLongClickListener != null) {
            mOnMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(point));
        }
    }

    void onScroll(float dx, float dy) {
        Projection projection = getProjection();
        PointF centre = projection.toScreenLocation(mTarget);
        moveCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new PointF(centre.x + dx, centre.y + dy))));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    // ---- markers and info windows, shown as child views of the MapView

    /**
     * Makes the options' marker (once) and shows it; a MarkerViewAdapter registered for its
     * class makes its view.
     */
    public <U extends MarkerView> U addMarker(BaseMarkerViewOptions<U, ?> options) {
        U marker = options.getMarker() != null ? options.getMarker() : options.createMarker();
        updateMarker(marker);
        return marker;
    }

    /** Moves the marker to its options' position; a removed marker is added again. */
    public void updateMarker(Marker marker) {
        if (marker == null) {
            return;
        }
        if (!mMarkers.contains(marker)) {
            marker.setZXMap(this);
            mMarkers.add(marker);
            showMarkerView(marker, null);
        }
        layoutAnnotations();
    }

    public void removeMarker(Marker marker) {
        if (marker == null) {
            return;
        }
        closeInfoWindow(marker);
        View view = mMarkerViews.remove(marker);
        if (view != null) {
            mMapView.removeView(view);
        }
        mMarkers.remove(marker);
    }

    public void removeAnnotations() {
        for (Marker marker : new ArrayList<>(mMarkers)) {
            removeMarker(marker);
        }
    }

    /**
     * Opens the marker's info window: the InfoWindowAdapter's view, or a plain title window when
     * the adapter gives none. A removed marker is shown again (the app clears all annotations and
     * then selects its reused marker).
     */
    public void selectMarker(Marker marker) {
        if (marker == null || mInfoWindows.containsKey(marker)) {
            return;
        }
        if (!mAllowConcurrentInfoWindows) {
            for (Marker open : new ArrayList<>(mInfoWindows.keySet())) {
                closeInfoWindow(open);
            }
        }
        updateMarker(marker);
        View window = mInfoWindowAdapter == null ? null : mInfoWindowAdapter.getInfoWindow(marker);
        if (window == null && !TextUtils.isEmpty(marker.getTitle())) {
            TextView title = new TextView(mMapView.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(Color.WHITE);
            window = title;
        }
        if (window != null) {
            mInfoWindows.put(marker, window);
            layoutAnnotations();
        }
    }

    public void deselectMarker(Marker marker) {
        closeInfoWindow(marker);
    }

    private void closeInfoWindow(Marker marker) {
        View window = mInfoWindows.remove(marker);
        if (window != null) {
            mMapView.removeView(window);
            if (mOnInfoWindowCloseListener != null) {
                mOnInfoWindowCloseListener.onInfoWindowClose(marker);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void showMarkerView(Marker marker, View convertView) {
        for (MarkerViewAdapter adapter : mMarkerViewManager.getMarkerViewAdapters()) {
            if (adapter.mMarkerClass.isInstance(marker)) {
                View view = adapter.getView((MarkerView) marker, convertView, mMapView);
                if (convertView != null && view != convertView) {
                    mMapView.removeView(convertView);
                }
                view.setAlpha(marker.getAlpha());
                mMarkerViews.put(marker, view);
                return;
            }
        }
    }

    private void renderMarkerViews() {
        for (Marker marker : mMarkers) {
            showMarkerView(marker, mMarkerViews.get(marker));
        }
        layoutAnnotations();
    }

    /** Puts marker views bottom-centre on their position and info windows above them. */
    private void layoutAnnotations() {
        Projection projection = getProjection();
        for (Marker marker : mMarkers) {
            if (marker.getPosition() == null) {
                continue;
            }
            PointF point = projection.toScreenLocation(marker.getPosition());
            View view = mMarkerViews.get(marker);
            float above = view == null ? 0 : place(view, point, 0);
            View window = mInfoWindows.get(marker);
            if (window != null) {
                place(window, point, above);
            }
        }
    }

    private float place(View view, PointF point, float above) {
        if (view.getParent() == null) {
            mMapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.setX(point.x - view.getMeasuredWidth() / 2f);
        view.setY(point.y - above - view.getMeasuredHeight());
        return view.getMeasuredHeight();
    }

    public MarkerViewManager getMarkerViewManager() {
        return mMarkerViewManager;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setAllowConcurrentMultipleOpenInfoWindows(boolean allow) {
        mAllowConcurrentInfoWindows = allow;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        mOnInfoWindowCloseListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnStyleLoadedListener {
        void onStyleLoaded(String styleId);

        void onLoadError(String msg);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** Null gives the default (title) window. */
        View getInfoWindow(Marker marker);
    }

    /**
     * Makes the views of the markers of class U (taken from the subclass's type argument).
     */
    public abstract static class MarkerViewAdapter<U extends MarkerView> {
        private final Class<?> mMarkerClass;

        public MarkerViewAdapter(Context context) {
            Type type = getClass().getGenericSuperclass();
            Type argument = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
            mMarkerClass = argument instanceof Class ? (Class<?>) argument : MarkerView.class;
        }

        public abstract View getView(U marker, View convertView, ViewGroup parent);
    }
}
