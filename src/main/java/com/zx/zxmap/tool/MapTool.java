package com.zx.zxmap.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zx.zxmap.R;
import com.zxmap.zxmapsdk.camera.CameraPosition;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.geometry.LatLngBounds;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.layers.CircleLayer;
import com.zxmap.zxmapsdk.style.layers.FillLayer;
import com.zxmap.zxmapsdk.style.layers.Filter;
import com.zxmap.zxmapsdk.style.layers.Layer;
import com.zxmap.zxmapsdk.style.layers.LineLayer;
import com.zxmap.zxmapsdk.style.layers.PropertyFactory;
import com.zxmap.zxmapsdk.style.layers.SymbolLayer;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map helpers: the user's location, the camera tilt, style opacity, area outlines and filters.
 */
public class MapTool {
    /**
     * Permission results carrying any other request code are ignored by
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 0x4c;
    private static final String AREA_SOURCE = "draw_area_source";
    private static final String AREA_LAYER = "draw_area_layer";
    private Activity mActivity;
    private ZXMap mZXMap;
    private LocationManager mLocationManager;
    private Location mLocation;
    /**
     * Set by doLocation until the camera has been moved to a position, so that a fix coming later
     * (or a permission granted later) still moves it.
     */
    private boolean mMoveToLocation;
    /**
     * Every fix is stored, but the camera moves only while a doLocation call is still waiting.
     */
    private LocationListener mLocationListener = location -> {
        mLocation = location;
        if (mMoveToLocation) {
            moveTo(location);
        }
    };

    public MapTool(Activity activity, ZXMap zxMap) {
        mActivity = activity;
        mZXMap = zxMap;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Moves the camera to the user's position, asking for the location permission first.
     */
    public void doLocation() {
        // This is set before the permission check, so a grant coming later, or a later fix, can
        // still finish the move.
        mMoveToLocation = true;
        if (!hasPermission()) {
            // The activity has to pass its result on to onRequestPermissionsResult, or the camera
            // never moves for this call.
            mActivity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        // Updates start before the position is read. If there is no position yet, the first fix
        // moves the camera through the listener.
        startUpdates();
        Location location = getLocation();
        if (location != null) {
            moveTo(location);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        if (hasPermission()) {
            doLocation();
        } else {
            // On denial the pending move is dropped, so a later onResume with permission does not
            // jump the camera.
            mMoveToLocation = false;
        }
    }

    /**
     * Updates removed in onPause start again here. The camera moves only if a doLocation call is
     * still waiting.
     */
    public void onResume() {
        if (hasPermission()) {
            startUpdates();
            Location location = getLocation();
            if (mMoveToLocation && location != null) {
                moveTo(location);
            }
        }
    }

    public void onPause() {
        mLocationManager.removeUpdates(mLocationListener);
    }

    /**
     * The latest fix, or the newest last known position of the enabled providers; null when there
     * is none or no permission.
     */
    public Location getLocation() {
        // Once a fix has arrived it is returned as is, even if permission is later withdrawn. Last
        // known positions are read only before the first fix.
        if (mLocation != null || !hasPermission()) {
            return mLocation;
        }
        Location best = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            // The newest position wins by time, not by accuracy.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private boolean hasPermission() {
        // Either coarse or fine permission is enough.
        return mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void startUpdates() {
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                // Requests go to every provider enabled now, every 5000 ms with no minimum
                // distance. A provider enabled later gets none until the next startUpdates call.
                mLocationManager.requestLocationUpdates(provider, 5000, 0, mLocationListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void moveTo(Location location) {
        // This is cleared first, so each doLocation call moves the camera at most once.
        mMoveToLocation = false;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The zoom never goes out: it becomes at least 15, or stays at the current zoom if that is
        // closer.
        mZXMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, Math.max(mZXMap.getCameraPosition().zoom, 15)), 1000);
    }

    /**
     * Tilts the camera (0 = flat 2D, 60 = 3D); the camera move listener then runs.
     */
    public void cameraMapT(double tilt) {
        // Only the tilt is set in the new position. The camera moves over 500 ms.
        mZXMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().tilt(tilt).build()), 500);
    }

    /**
     * Sets the opacity (0..1) of every layer of the style. A style still loading gets it once its
     * layers are in: checked each time the main looper goes idle, until the style is removed.
     */
    public void setStyleAlpha(final String styleId, final float opacity) {
        // While the style exists but has no layers yet, an idle handler keeps running. Returning
        // true keeps it and false removes it, so it stops once the opacity is applied or the style
        // is gone.
        if (!applyStyleAlpha(styleId, opacity) && mZXMap.isStyleExist(styleId)) {
            Looper.getMainLooper().getQueue().addIdleHandler(() -> mZXMap.isStyleExist(styleId) && !applyStyleAlpha(styleId, opacity));
        }
    }

    private boolean applyStyleAlpha(String styleId, float opacity) {
        List<String> layerIds = mZXMap.getLayerIdsById(styleId);
        for (String layerId : layerIds) {
            Layer layer = mZXMap.getLayer(layerId);
            // Layer types not listed here, such as raster or background layers, keep their
            // opacity.
            if (layer instanceof FillLayer) {
                layer.setProperties(PropertyFactory.fillOpacity(opacity));
            } else if (layer instanceof LineLayer) {
                layer.setProperties(PropertyFactory.lineOpacity(opacity));
            } else if (layer instanceof CircleLayer) {
                layer.setProperties(PropertyFactory.circleOpacity(opacity));
            } else if (layer instanceof SymbolLayer) {
                // Symbol layers need both icon and text opacity, or half the symbol stays opaque.
                layer.setProperties(PropertyFactory.iconOpacity(opacity), PropertyFactory.textOpacity(opacity));
            }
        }
        // true means the style has layers, even if none of them was of a type that got an opacity.
        return !layerIds.isEmpty();
    }

    /**
     * Outlines an administrative area (replacing the previous one) and fits the camera to it.
     *
     * @param geoJson the area geometry (or Feature / FeatureCollection)
     * @param ring    outline points as [lng, lat], used to fit the camera
     */
    public void drawArea(String areaCode, String geoJson, List<List<Double>> ring) {
        // The old layer goes before the source it reads from, then both are created again, so only
        // one outline is ever shown.
        mZXMap.removeLayer(AREA_LAYER);
        mZXMap.removeSource(AREA_SOURCE);
        mZXMap.addSource(new GeoJsonSource(AREA_SOURCE, geoJson));
        mZXMap.addLayer(new LineLayer(AREA_LAYER, AREA_SOURCE).withProperties(
                PropertyFactory.lineColor(mActivity.getColor(R.color.measureBlue)),
                PropertyFactory.lineWidth(2f)));
        // The camera moves only when a ring is given. Without one, only the outline is drawn.
        if (ring != null && !ring.isEmpty()) {
            List<LatLng> latLngs = new ArrayList<>();
            for (List<Double> point : ring) {
                // Ring points are [lng, lat], so index 1 is the latitude.
                latLngs.add(new LatLng(point.get(1), point.get(0)));
            }
            // This is 30 dp in pixels; for example, density 3 gives 90 px.
            int padding = (int) (30 * mActivity.getResources().getDisplayMetrics().density);
            mZXMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().includes(latLngs).build(), padding), 1000);
        }
    }

    /**
     * Keeps the features of one area: topic data carry their area code in the "areacode" property.
     */
    public Filter.Statement filter(String areaCode) {
        // Features without an "areacode" property never match.
        return Filter.eq("areacode", areaCode);
    }

    /**
     * Centre of the bounding box of a GeoJSON geometry, Feature or FeatureCollection.
     *
     * @throws IllegalArgumentException when it holds no coordinates
     */
    public LatLng getCenterPointFromGeoJson(String geoJson) {
        // The box is [west, south, east, north]. It starts inverted so that the first coordinate
        // sets all four sides, and west > east afterwards means no coordinate was found.
        double[] box = {180, 90, -180, -90};
        addToBox(JsonParser.parseString(geoJson), box);
        if (box[0] > box[2]) {
            throw new IllegalArgumentException("No coordinates in " + geoJson);
        }
        // This is the centre of the box, not of the shape. For example, lng 106.5..106.6 and lat
        // 29.5..29.6 give (29.55, 106.55).
        return new LatLng((box[1] + box[3]) / 2, (box[0] + box[2]) / 2);
    }

    private static void addToBox(JsonElement element, double[] box) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            // An array whose first element is a number is read as one position, and any third
            // value such as altitude is ignored. Other arrays are searched element by element.
            if (array.size() >= 2 && array.get(0).isJsonPrimitive()) {
                double lng = array.get(0).getAsDouble(), lat = array.get(1).getAsDouble();
                box[0] = Math.min(box[0], lng);
                box[1] = Math.min(box[1], lat);
                box[2] = Math.max(box[2], lng);
                box[3] = Math.max(box[3], lat);
            } else {
                for (JsonElement child : array) {
                    addToBox(child, box);
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                // These keys are skipped because their numbers are not positions. A bbox array
                // would otherwise be read as the point [west, south]. Plain values such as "type"
                // strings fall through without effect.
                if (!"properties".equals(entry.getKey()) && !"bbox".equals(entry.getKey())) {
                    addToBox(entry.getValue(), box);
                }
            }
        }
    }
}
