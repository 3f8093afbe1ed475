/*
 * Checks the main map screen end to end: start-up work after login, the button bar, base map and
 * topic layers, the measure, statistics and analysis tools, the rights a tourist gets, and point
 * pick-up. The tests set up StandInServer before logging in, then send touch events at geographic
 * points through tap, open popups and dialogs, and read back the map's styles and layers, view
 * texts, toasts and the intents started. mMain, mMapView and mMap are set by mainWithMap, which
 * most tests call first; the others log in another way.
 */
package com.tortatix.ghdw.maincity.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.ui.MapAnalysisActivity;
import com.tortatix.ghdw.maincity.ui.map.ui.MapAnalysisDownloadActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.LoginActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.MainActivity;
import com.android.xmpp.notification.ZXPush;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.MapView;
import com.zxmap.zxmapsdk.maps.ZXMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.ScreenTest;
import standin.server.StandInServer;

public class MainMapTest extends ScreenTest {
    /**
     * Filled by mainWithMap or by a test's own login; tap, more and text read them.
     */
    private MainActivity mMain;
    private MapView mMapView;
    private ZXMap mMap;

    /** Logs in and waits for the map and its first base map (base_vec brings "2d_road"). */
    private void mainWithMap() {
        mMain = login();
        mMapView = mMain.findViewById(R.id.mapView);
        ZXMap[] map = new ZXMap[1];
        mMapView.getMapAsync(m -> map[0] = m);
        // The map object alone can arrive before any base map style, so the wait also needs a
        // layer of the first base map.
        waitUntil(() -> map[0] != null && map[0].getLayer("2d_road") != null);
        mMap = map[0];
    }

    private void tap(double lat, double lng) {
        // Screen pixels come from the current projection, so the same point is hit after any
        // camera move.
        PointF p = mMap.getProjection().toScreenLocation(new LatLng(lat, lng));
        long t = SystemClock.uptimeMillis();
        mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // past the double-tap timeout, so the next tap is a tap of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private View popup() {
        // The latest PopupWindow shown anywhere in the app, which is the bubble or panel just
        // opened.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Opens the "more" bubble and taps one of its rows. */
    private void more(int row) {
        mMain.findViewById(R.id.iv_map_more).performClick();
        // The row is looked up in the bubble opened by the click just before.
        popup().findViewById(row).performClick();
    }

    /** The list row (child of a RecyclerView) holding the view with this text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        // Climbs from the text to the direct child of the RecyclerView; the text must be present,
        // since a null from find fails on getParent.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Touches the view at the given fraction of its width. */
    private static void slide(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        // The x position is a share of the current width: fraction 0.5 on a 400 px bar touches x =
        // 200, while 0 and 1 touch the two ends; y = 1 keeps the touch inside the bar.
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Taps the corners of a box, south-west first. */
    private void drawBox(double south, double west, double north, double east) {
        // The taps go south-west, south-east, north-east, north-west, one ring around the box;
        // each tap already waits past the double-tap timeout.
        tap(south, west);
        tap(south, east);
        tap(north, east);
        tap(north, west);
    }

    private static boolean dialogShows(String text) {
        // getShownDialogs also lists dialogs shown earlier and since dismissed, so isShowing keeps
        // only the open ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    private static View find(View root, String text) {
        return find(root, text, false);
    }

    /** The view under root whose text is this (or starts with it), or null. */
    private static View find(View root, String text, boolean prefix) {
        // In prefix mode the text is turned into a String and startsWith is used; otherwise
        // contentEquals needs the whole text.
        if (root instanceof TextView && (prefix ? ((TextView) root).getText().toString().startsWith(text) : text.contentEquals(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text, prefix);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void mainScreenLoadsBaseMapAsksForUpdateAndLogsLogin() {
        // The server offers version 1.1.0 while the app reports 1.0.0, so the update dialog is
        // expected.
        StandInServer.setVersion("1.1.0", false);
        mainWithMap();
        assertTrue(mMap.isStyleExist("base_style_1"));
        waitUntil(() -> dialogShows("升级提示"));
        // The visit log arrives some time after start, so the test waits for the first entry
        // before reading it.
        waitUntil(() -> !StandInServer.visitLogs().isEmpty());
        Map<String, Object> visit = StandInServer.visitLogs().get(0);
        assertEquals("admin", visit.get("user"));
        // The login entry carries the app version under visitdata.logins.
        List<?> logins = (List<?>) ((Map<?, ?>) visit.get("visitdata")).get("logins");
        assertEquals("1.0.0", ((Map<?, ?>) logins.get(0)).get("softwareVersion"));
    }

    /** A message pushed while away shows at start; one pushed now shows at once. No update on an older server version. */
    @Test
    public void pushedMessagesShowInMessageDialog() {
        // Server version 0.9 is older than the app, so the update dialog must not show.
        StandInServer.setVersion("0.9", false);
        // The message is queued before login, so it shows at start as one pushed while away.
        StandInServer.pushMessage("规划公示：解放碑片区");
        mMain = login();
        waitUntil(() -> dialogShows("规划公示：解放碑片区"));
        // The first dialog is closed before the live push arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // receive hands the message to the app as if it had just been pushed.
        ZXPush.getInstance(mMain).receive("新版控规已发布");
        waitUntil(() -> dialogShows("新版控规已发布"));
        assertFalse(dialogShows("升级提示"));
    }

    @Test
    public void buttonBarTiltLocationBaseMapYearAndTopicOpacity() {
        mainWithMap();
        mMain.findViewById(R.id.iv_map_3d).performClick();
        // 3D tilts to 60 and shows the building layer while hiding the flat roads; a second click
        // goes back to 0 and the roads.
        assertEquals(60, mMap.getCameraPosition().tilt, 0.1);
        assertTrue(mMap.getLayer("3d_building").isVisible(mMap.getCameraPosition().zoom));
        assertFalse(mMap.getLayer("2d_road").isVisible(mMap.getCameraPosition().zoom));
        mMain.findViewById(R.id.iv_map_3d).performClick();
        assertEquals(0, mMap.getCameraPosition().tilt, 0.1);
        assertTrue(mMap.getLayer("2d_road").isVisible(mMap.getCameraPosition().zoom));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.6);
        here.setLongitude(106.5);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // MapTool.getLocation reads the last known fixes of enabled providers only, so GPS is
        // enabled and then given one.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        mMain.findViewById(R.id.iv_map_location).performClick();
        // The camera target is read right after the click, with no wait, and must match the fix to
        // six decimals.
        assertEquals(29.6, mMap.getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(106.5, mMap.getCameraPosition().target.getLongitude(), 1e-6);

        mMain.findViewById(R.id.iv_map_layer).performClick();
        View layers = popup();
        row(layers, "影像地图").performClick();
        waitUntil(() -> mMap.getLayer("2d_img") != null);
        // Choosing the image base map toasts its year, 2020, and swaps style base_style_1 for
        // base_style_22, taking the road layer away.
        assertEquals("2020", ShadowToast.getTextOfLatestToast());
        assertTrue(mMap.isStyleExist("base_style_22"));
        assertFalse(mMap.isStyleExist("base_style_1"));
        assertNull(mMap.getLayer("2d_road"));
        // Sliding the year bar to its start gives 2019 and base_style_21 in place of
        // base_style_22.
        slide(layers.findViewById(R.id.sb_layer), 0);
        assertEquals("2019", ShadowToast.getTextOfLatestToast());
        assertTrue(mMap.isStyleExist("base_style_21"));
        assertFalse(mMap.isStyleExist("base_style_22"));

        mMain.findViewById(R.id.iv_map_topic).performClick();
        View drawer = mMain.findViewById(R.id.rv_map_topic);
        waitUntil(() -> find(drawer, "规划用地") != null);
        row(drawer, "规划用地").findViewById(R.id.ll_map_topic_content).performClick();
        waitUntil(() -> mMap.getLayer("ghyd_fill") != null);
        mMain.findViewById(R.id.iv_map_layer).performClick();
        // The layer panel counts the one topic switched on.
        assertEquals("1", text(R.id.tv_layer_count));
        // The opacity switch shows a bar on each topic row; settle gives the list time to rebind.
        layers.findViewById(R.id.cb_alpha).performClick();
        settle(200);
        View bar = row(layers.findViewById(R.id.recyclerview), "规划用地").findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // At the far end the topic style is removed outright; at half way it comes back.
        slide(bar, 1);
        assertFalse(mMap.isStyleExist("ghyd"));
        slide(bar, 0.5f);
        waitUntil(() -> mMap.getLayer("ghyd_fill") != null);
        // unticked, slid and ticked again: the topic comes back at the slid opacity
        View show = row(layers.findViewById(R.id.recyclerview), "规划用地").findViewById(R.id.cb_show);
        // Unticked, the topic is gone, and the bar moved meanwhile to 0.3 must still count when it
        // is ticked again.
        show.performClick();
        assertFalse(mMap.isStyleExist("ghyd"));
        slide(bar, 0.3f);
        show.performClick();
        waitUntil(() -> mMap.getLayer("ghyd_fill") != null);
        settle(100);
        // The expected opacity is 1 − 0.3 = 0.7, so the bar position sets how transparent the
        // topic is; property reads the layer's fill-opacity by name.
        assertEquals(0.7f, ((Number) property(mMap.getLayer("ghyd_fill"), "fill-opacity")).floatValue(), 0.05f);
    }

    /** One point measures nothing yet; two give the distance; a ring gives the area. */
    @Test
    public void measureDistanceAndAreaThenClear() {
        mainWithMap();
        more(R.id.ll_more_measure);
        // A single point gives a length of 0.00.
        tap(29.55, 106.56);
        assertEquals("0.00", text(R.id.mea_count));
        // The second point lies 0.0045° of latitude further north, about 0.0045 × 111 320 m ≈
        // 500.9 m, shown with the length unit.
        tap(29.5545, 106.56);
        assertEquals(500.9, Double.parseDouble(text(R.id.mea_count)), 1.0);
        assertEquals("米", text(R.id.mea_unit));
        assertNotNull(mMap.getLayer("measure_line_layer"));
        // Switching to area mode starts over, and the count reads "0" without decimals.
        mMain.findViewById(R.id.mea_poly).performClick();
        assertEquals("0", text(R.id.mea_count));
        // A box of 0.01° each way near 29.55° N is about 1113 m tall and 1113 × cos 29.555° ≈ 968
        // m wide, so about 1.078 km², shown with the area unit and checked within 0.01.
        drawBox(29.55, 106.56, 29.56, 106.57);
        assertEquals(1.079, Double.parseDouble(text(R.id.mea_count)), 0.01);
        assertEquals("平方公里", text(R.id.mea_unit));
        // Delete clears the drawing and the count goes back to "0.00"; exit then hides the panel
        // and removes the measure line layer.
        mMain.findViewById(R.id.mea_delete).performClick();
        assertEquals("0.00", text(R.id.mea_count));
        mMain.findViewById(R.id.mea_exit).performClick();
        assertFalse(mMain.findViewById(R.id.mea_layout).isShown());
        assertNull(mMap.getLayer("measure_line_layer"));
    }

    @Test
    public void statisticsAndAnalysisOfDrawnArea() throws Exception {
        mainWithMap();
        more(R.id.ll_more_statistics);
        View stats = popup();
        waitUntil(() -> find(stats, "规划用地") != null);
        // One indicator row is chosen before commit, and the commit then waits for a drawn area.
        row(stats, "规划用地").performClick();
        stats.findViewById(R.id.tv_statistics_commit).performClick();
        drawBox(29.549, 106.564, 29.561, 106.579);
        // mea_statis sends the drawn box, and the result dialog lists counts per land use.
        mMain.findViewById(R.id.mea_statis).performClick();
        waitUntil(() -> dialogShows("商业用地(个数:1)"));
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The summary line starts with the total count of 3 and goes on with a total area, so it
        // is matched by prefix.
        assertNotNull(find(result, "总个数:3，总面积：", true));
        // Rows off screen are not bound yet, so the list is scrolled until the wanted text exists.
        scrollTo(result.findViewById(R.id.rv_statistics_detail), "绿地(个数:1)");
        assertNotNull(find(result, "绿地(个数:1)"));
        // Exit ends the statistics drawing before the analysis tool starts its own.
        mMain.findViewById(R.id.mea_exit).performClick();

        more(R.id.ll_more_analysis);
        drawBox(29.549, 106.564, 29.561, 106.579);
        mMain.findViewById(R.id.mea_statis).performClick();
        MapAnalysisActivity analysis = start(MapAnalysisActivity.class, nextStarted(mMain));
        View list = analysis.findViewById(R.id.rv_analysis_list);
        // The list shows only after the analysis answer comes; its group line starts with the
        // topic name and a count of 3.
        waitUntil(() -> list.isShown() && find(list, "规划用地(总个数:3，总面积:", true) != null);
        assertNotNull(find(list, "解放碑商业地块", true));
        analysis.findViewById(R.id.iv_analysis_download).performClick();
        MapAnalysisDownloadActivity download = start(MapAnalysisDownloadActivity.class, nextStarted(analysis));
        TextView url = download.findViewById(R.id.et_analysis_download);
        // The download page fills the link text only after its request answers.
        waitUntil(() -> url.getText().length() > 0);
        // The CSV is fetched from that link and must hold the parcel's row with topic, use and
        // name.
        String csv = new String(new URL(url.getText().toString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("规划用地,商业用地,解放碑商业地块"));
    }

    /** Statistics with no indicator, with no area and with two points; analysis of an area holding nothing. */
    @Test
    public void toolsCheckHarmlessMistakes() {
        mainWithMap();
        more(R.id.ll_more_statistics);
        View stats = popup();
        // Commit with no indicator chosen only toasts; the bubble is then opened again for a real
        // choice.
        stats.findViewById(R.id.tv_statistics_commit).performClick();
        assertEquals("暂未选择统计指标", ShadowToast.getTextOfLatestToast());
        more(R.id.ll_more_statistics);
        waitUntil(() -> find(stats, "公共设施") != null);
        row(stats, "公共设施").performClick();
        stats.findViewById(R.id.tv_statistics_commit).performClick();
        // mea_statis with nothing drawn toasts for points; two points then give a different toast,
        // as two points enclose no area.
        mMain.findViewById(R.id.mea_statis).performClick();
        assertEquals("请绘制点", ShadowToast.getTextOfLatestToast());
        tap(29.55, 106.56);
        tap(29.551, 106.56);
        mMain.findViewById(R.id.mea_statis).performClick();
        assertEquals("请做图", ShadowToast.getTextOfLatestToast());
        mMain.findViewById(R.id.mea_exit).performClick();

        more(R.id.ll_more_analysis);
        // A box away from all data, so the analysis finds nothing.
        drawBox(29.59, 106.51, 29.6, 106.52);
        mMain.findViewById(R.id.mea_statis).performClick();
        MapAnalysisActivity analysis = start(MapAnalysisActivity.class, nextStarted(mMain));
        waitUntil(() -> shows(analysis.findViewById(R.id.tv_analysis_tip), "暂无数据"));
        analysis.findViewById(R.id.iv_analysis_download).performClick();
        assertEquals("暂无可下载数据", ShadowToast.getTextOfLatestToast());
        // No download page is started when there is nothing to download.
        assertNull(shadowOf(analysis).getNextStartedActivity());
    }

    @Test
    public void serverPermissionsDecideTheTools() {
        LoginActivity login = loginScreen();
        // The tourist login shows a go button once its session is in, and the main screen is
        // started from the intent it sends.
        login.findViewById(R.id.tv_tourist_login_main).performClick();
        waitUntil(() -> login.findViewById(R.id.tv_go).isShown());
        login.findViewById(R.id.tv_go).performClick();
        mMain = start(MainActivity.class, nextStarted(login));
        waitUntil(() -> mMain.findViewById(R.id.iv_map_more).isShown());
        mMain.findViewById(R.id.iv_map_more).performClick();
        // A tourist gets point pick-up but neither measure nor statistics, as the server's rights
        // decide.
        assertFalse(popup().findViewById(R.id.ll_more_measure).isShown());
        assertFalse(popup().findViewById(R.id.ll_more_statistics).isShown());
        assertTrue(popup().findViewById(R.id.ll_more_getpoint).isShown());
    }

    @Test
    public void pointPickUpShowsTheTappedPoint() {
        mainWithMap();
        more(R.id.ll_more_getpoint);
        tap(29.55, 106.56);
        // The picked point is shown with four decimals: 106.56 becomes "106.5600".
        waitUntil(() -> shows(mMapView, "106.5600"));
        assertTrue(shows(mMapView, "29.5500"));
    }
}
