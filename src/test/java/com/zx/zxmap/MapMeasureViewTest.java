/*
 * Checks the number and unit that MapMeasureView shows for tapped paths and rings. setUp puts a
 * MapView in a bare Activity, idles the main looper so the getMapAsync callback sets mZXMap,
 * centres the camera on the test coordinates and hands the map to the view. tap projects a
 * coordinate to a screen point and sends a down and an up 50 ms apart at that point; shown and
 * unit read the result labels.
 */
package com.zx.zxmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zx.zxmap.view.MapMeasureView;
import com.zxmap.zxmapsdk.camera.CameraUpdateFactory;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.MapView;
import com.zxmap.zxmapsdk.maps.ZXMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The measure panel sums the lengths of the tapped path and gives the area of the tapped ring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapMeasureViewTest {
    private MapView mMapView;
    private ZXMap mZXMap;
    private MapMeasureView mMeasureView;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mMapView = new MapView(activity, null);
        activity.setContentView(mMapView);
        mMapView.getMapAsync(map -> mZXMap = map);
        // Without this idle the map callback has not run and mZXMap is still null on the next
        // line.
        shadowOf(Looper.getMainLooper()).idle();
        // Centring at zoom 13 on the middle of the test square keeps every tapped point on screen.
        mZXMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(29.505, 106.505), 13));
        mMeasureView = new MapMeasureView(activity, null);
        mMeasureView.init(point -> {
        }, mZXMap);
    }

    private void tap(double latitude, double longitude) {
        PointF point = mZXMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
        long time = SystemClock.uptimeMillis();
        mMapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        mMapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }

    private double shown() {
        return Double.parseDouble(((TextView) mMeasureView.findViewById(R.id.mea_count)).getText().toString());
    }

    private String unit() {
        return ((TextView) mMeasureView.findViewById(R.id.mea_unit)).getText().toString();
    }

    @Test
    public void lengthOfTappedPath() {
        mMeasureView.showMeasure();
        // 0.0045 degrees of latitude is about 500.9 m
        tap(29.5, 106.5);
        tap(29.5045, 106.5);
        // 0.0045 degrees times about 111.32 km per degree gives 500.9 m, with 1 m of tolerance.
        assertEquals(500.9, shown(), 1.0);
        assertEquals("米", unit());
        tap(29.509, 106.5);
        // The third tap adds another 500.9 m, about 1001.8 m in all, so the view switches from 米
        // to 公里 and shows 1.00.
        assertEquals(1.00, shown(), 0.005);
        assertEquals("公里", unit());
        // Undo drops only the last point, leaving the first segment.
        mMeasureView.findViewById(R.id.mea_undo).performClick();
        assertEquals(500.9, shown(), 1.0);
    }

    @Test
    public void areaOfTappedRing() {
        String[] ring = new String[1];
        mMeasureView.showStatistics(new MapMeasureView.OnStatisticsCallBack() {
            @Override
            public void onStatisticsCallBack(String points) {
                ring[0] = points;
            }

            @Override
            public void onStatisticsClose() {
            }
        });
        // 0.01 x 0.01 degrees at latitude 29.5: about 1113.2 m x 968.9 m
        tap(29.5, 106.5);
        tap(29.5, 106.51);
        tap(29.51, 106.51);
        // The three points form half the square: 1113.2 m by 968.9 m is about 1,078,600 m², and
        // half is about 539,300 m², still shown in square metres, hence the division by 1e6.
        assertEquals(0.539, shown() / 1e6, 0.005);
        tap(29.51, 106.5);
        // The fourth point completes the square, about 1.079, now shown directly in 平方公里.
        assertEquals(1.079, shown(), 0.01);
        assertEquals("平方公里", unit());
        mMeasureView.findViewById(R.id.mea_statis).performClick();
        // The ring comes out as [longitude, latitude] string pairs with six decimals, in tap
        // order.
        assertTrue(ring[0], ring[0].startsWith("[[[\"106.500000\",\"29.500000\"],[\"106.510000\",\"29.500000\"]"));
        // The last pair repeats the first, so the reported ring is closed.
        assertTrue(ring[0], ring[0].endsWith("[\"106.500000\",\"29.500000\"]]]"));
    }
}
