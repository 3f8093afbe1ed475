/*
 * Tests MapTool on a MapView created in a bare Activity: drawArea outlines a GeoJSON MultiPolygon
 * and fits the camera to it, getCenterPointFromGeoJson gives its middle, and filter(areacode),
 * appended through FilterTool, limits a style to one area. The style is served by a local
 * HttpServer that the test creates; tearDown stops it only if one was started. featuresAt checks
 * what is drawn at a coordinate by querying rendered features in a 2 by 2 pixel box around its
 * screen point, across every current layer id.
 */
package com.zx.zxmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zx.zxmap.tool.FilterTool;
import com.zx.zxmap.tool.MapTool;
import com.zxmap.zxmapsdk.geojson.Feature;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.MapView;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.layers.Layer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Area outlines and the area-code filter of topic styles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapToolTest {
    /**
     * A closed ring of 0.01 by 0.01 degrees; NEXT_SQUARE is its neighbour to the east and shares
     * the edge at longitude 106.51.
     */
    private static final String SQUARE = "[[106.5,29.5],[106.51,29.5],[106.51,29.51],[106.5,29.51],[106.5,29.5]]";
    private static final String NEXT_SQUARE = "[[106.51,29.5],[106.52,29.5],[106.52,29.51],[106.51,29.51],[106.51,29.5]]";
    private HttpServer mServer;
    private ZXMap mZXMap;
    private MapTool mMapTool;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity, null);
        activity.setContentView(mapView);
        mapView.getMapAsync(map -> mZXMap = map);
        shadowOf(Looper.getMainLooper()).idle();
        mMapTool = new MapTool(activity, mZXMap);
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private List<String> layerIds() {
        List<String> ids = new ArrayList<>();
        for (Layer layer : mZXMap.getLayers()) {
            ids.add(layer.getId());
        }
        return ids;
    }

    private List<Feature> featuresAt(double latitude, double longitude) {
        PointF point = mZXMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
        // A 2 by 2 pixel box around the point, so only geometry drawn at that spot matches.
        return mZXMap.queryRenderedFeatures(new RectF(point.x - 1, point.y - 1, point.x + 1, point.y + 1), layerIds().toArray(new String[0]));
    }

    @Test
    public void drawAreaOutlinesTheAreaAndFitsTheCamera() {
        String geoJson = "{\"type\":\"MultiPolygon\",\"coordinates\":[[" + SQUARE + "]]}";
        // The ring is passed without a closing point, unlike SQUARE.
        List<List<Double>> ring = Arrays.asList(Arrays.asList(106.5, 29.5), Arrays.asList(106.51, 29.5),
                Arrays.asList(106.51, 29.51), Arrays.asList(106.5, 29.51));
        mMapTool.drawArea("500103", geoJson, ring);

        LatLng target = mZXMap.getCameraPosition().target;
        // 29.505 and 106.505 are the middle of the square.
        assertEquals(29.505, target.getLatitude(), 1e-4);
        assertEquals(106.505, target.getLongitude(), 1e-4);
        PointF corner = mZXMap.getProjection().toScreenLocation(new LatLng(29.51, 106.51));
        PointF centre = mZXMap.getProjection().toScreenLocation(target);
        // The north-east corner lies to the right of the target and below the top edge; with the
        // target in the middle of the view, 2 * centre.x is the view width, so the corner stays on
        // screen.
        assertTrue(corner.x > centre.x && corner.x < 2 * centre.x && corner.y > 0);
        // an outline: its edge is drawn, its inside is not
        assertEquals(1, featuresAt(29.5, 106.505).size());
        assertEquals(0, featuresAt(29.505, 106.505).size());
        LatLng centrePoint = mMapTool.getCenterPointFromGeoJson(geoJson);
        assertEquals(29.505, centrePoint.getLatitude(), 1e-9);
    }

    @Test
    public void areaFilterKeepsTheFeaturesOfThatArea() throws Exception {
        // Two features belong to area 500103 (polygon a, point c) and one to 500104 (polygon b);
        // the layer's $type filter draws only polygons, so c never shows.
        String style = "{\"version\":8,\"sources\":{\"topic_src\":{\"type\":\"geojson\",\"data\":{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"properties\":{\"areacode\":\"500103\",\"mapguid\":\"a\"},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[" + SQUARE + "]}},"
                + "{\"type\":\"Feature\",\"properties\":{\"areacode\":\"500104\",\"mapguid\":\"b\"},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[" + NEXT_SQUARE + "]}},"
                + "{\"type\":\"Feature\",\"properties\":{\"areacode\":\"500103\",\"mapguid\":\"c\"},\"geometry\":{\"type\":\"Point\",\"coordinates\":[106.505,29.505]}}]}}},"
                + "\"layers\":[{\"id\":\"topic_fill\",\"type\":\"fill\",\"source\":\"topic_src\",\"filter\":[\"==\",\"$type\",\"Polygon\"]}]}";
        // Port 0 lets the system pick a free port, which is read back for the style URL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/style.json", exchange -> {
            byte[] body = style.getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte length of the UTF-8 body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
        mZXMap.addStyle("http://127.0.0.1:" + mServer.getAddress().getPort() + "/style.json", "topic_1");
        // Waits up to 100 times 50 ms, 5 s, for the style's layers to appear, idling the main
        // looper so the posted load results run; it does not fail on a timeout itself.
        for (int i = 0; i < 100 && mZXMap.getLayerIdsById("topic_1").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Appends the 500103 filter to every layer of topic_1.
        FilterTool.getInstance(mZXMap).appendStyleFilter("topic_1", mMapTool.filter("500103"));

        List<Feature> inside = featuresAt(29.505, 106.505);
        assertEquals(1, inside.size());
        assertEquals("a", inside.get(0).getStringProperty("mapguid"));
        // Only polygon a is left in the middle of SQUARE, drawn by topic_fill.
        assertEquals("topic_fill", inside.get(0).getLayerId());
        // 106.515 is the middle of NEXT_SQUARE, whose polygon b belongs to 500104 and is filtered
        // out.
        assertEquals(0, featuresAt(29.505, 106.515).size());
    }
}
