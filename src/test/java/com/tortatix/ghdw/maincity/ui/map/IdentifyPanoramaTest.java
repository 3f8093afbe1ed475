/*
 * Drives the main screen as a user would: each test logs in, waits for the map, sends real touch
 * events at geographic points and clicks views, then checks layers, popups on the map view,
 * toasts, dialogs and the intents the screens start. Started intents are read with nextStarted and
 * turned into activities by hand with start, so each next screen is checked in turn. mainWithMap
 * must run first in every test, since the other helpers use the fields it sets.
 */
package com.tortatix.ghdw.maincity.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.ui.ShowDetailsActivity;
import com.tortatix.ghdw.maincity.ui.module.overall.ui.ShowHtmlActivity;
import com.tortatix.ghdw.maincity.ui.module.overall.ui.ShowImgsActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.MainActivity;
import com.zx.zxutils.util.ZXSharedPrefUtil;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.MapView;
import com.zxmap.zxmapsdk.maps.ZXMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ScreenTest;
import standin.server.StandInServer;

/** Identify of map features, the details page, navigation hand-off and the 720 panoramas. */
public class IdentifyPanoramaTest extends ScreenTest {
    /**
     * Set by mainWithMap; showTopic and tap read them, so they are null until it has run.
     */
    private MainActivity mMain;
    private MapView mMapView;
    private ZXMap mMap;

    /** Logs in and waits for the main screen's map. */
    private void mainWithMap() {
        mMain = login();
        mMapView = mMain.findViewById(R.id.mapView);
        // A one-element array lets the lambda hand the map out, since a captured local must be
        // effectively final.
        ZXMap[] map = new ZXMap[1];
        mMapView.getMapAsync(m -> map[0] = m);
        // getMapAsync may answer later, so the test loops until the callback has filled the slot.
        waitUntil(() -> map[0] != null);
        mMap = map[0];
    }

    /** Opens the topic drawer and switches on the named topic, as a person does. */
    private void showTopic(String name, String layerId) {
        mMain.findViewById(R.id.iv_map_topic).performClick();
        ViewGroup list = mMain.findViewById(R.id.rv_map_topic);
        // The drawer fills its list after opening, so the label is waited for before the view
        // holding it is clicked.
        waitUntil(() -> find(list, name) != null);
        ((View) find(list, name).getParent()).performClick();
        // The topic counts as shown only once its layer, named by layerId, is in the map; the
        // click does not add it at once.
        waitUntil(() -> mMap.getLayer(layerId) != null);
    }

    /** A finger tap on the map where the place is. */
    private void tap(LatLng at) {
        // The projection of the current camera turns the place into pixels, so the tap hits it
        // wherever the map is looking.
        PointF p = mMap.getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at one point, 50 ms apart by event time, form a tap rather than a drag.
        mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private static View find(View root, String text) {
        // contentEquals compares any CharSequence, so styled text matches too; the search is
        // depth-first and returns the first hit in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void tapOnFeatureShowsItsAttributesAndDetails() {
        mainWithMap();
        showTopic("规划用地", "ghyd_fill");
        // A place with no feature: after settle gives any answer time to come, no popup is added
        // to the map view and no toast appears.
        tap(new LatLng(29.8, 106.9));
        settle(500);
        assertEquals(0, mMapView.getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A tap inside a land parcel brings a popup with its attributes and adds the highlight
        // fill layer.
        tap(new LatLng(29.5575, 106.575));
        waitUntil(() -> shows(mMapView, "解放碑商业地块"));
        assertTrue(shows(mMapView, "商业用地"));
        assertNotNull(mMap.getLayer("high_light_fill_layer"));
        mMapView.findViewById(R.id.ll_search_detail).performClick();
        // nextStarted hands back the intent the main screen started; start then builds that
        // activity from it.
        Intent detail = nextStarted(mMain);
        assertEquals(ShowDetailsActivity.class.getName(), detail.getComponent().getClassName());
        ShowDetailsActivity details = start(ShowDetailsActivity.class, detail);
        View page = details.getWindow().getDecorView();
        assertTrue(shows(page, "解放碑商业地块"));
        assertTrue(shows(page, "地块编号 ： YZ-01"));
        assertTrue(shows(page, "用地性质 ： 商业用地"));
    }

    @Test
    public void navigationStartsTheMapAppWithTheFeaturesPoint() {
        // Registers the map app's package as installed before login, so it exists when the
        // navigation sheet is built.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        mainWithMap();
        showTopic("公共设施", "ggss_point");
        tap(new LatLng(29.558, 106.56));
        waitUntil(() -> shows(mMapView, "第一人民医院"));
        mMapView.findViewById(R.id.ll_navigation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ll_navi_baidu).performClick();
        // Baidu's coordinate conversion (http) answers from the stand-in: WGS84 to BD09.
        String uri = nextStarted(mMain).toUri(0);
        assertTrue(uri, uri.contains("package=com.baidu.BaiduMap") && Uri.decode(uri).contains("name:第一人民医院"));
        // The regex keeps the two numbers after "latlng:" and the split separates them; a URI
        // without that part leaves the whole string, which then fails to parse.
        String[] latLng = uri.replaceAll(".*latlng:([0-9.]+),([0-9.]+).*", "$1,$2").split(",");
        double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
        // The point must lie near the tapped one, within 0.01° of latitude and 0.02° of longitude,
        // yet its longitude must differ from 106.56, so converted rather than raw coordinates were
        // sent.
        assertTrue(uri, Math.abs(lat - 29.558) < 0.01 && Math.abs(lng - 106.56) < 0.02 && lng != 106.56);
    }

    @Test
    public void panoramaMarkerOpensItsPageAndGallery() {
        mainWithMap();
        // Panorama data are saved under "m720Bean" after login, and the tourism button is only
        // pressed once they are there.
        waitUntil(() -> new ZXSharedPrefUtil(Constants.SP.SP_NAME).getObject("m720Bean") != null);
        View tourism = mMain.findViewById(R.id.iv_map_tourism);
        tourism.performClick();
        waitUntil(() -> mMap.getLayer("qj720_point") != null);
        // The button shows itself as selected while the panorama layer is on.
        assertTrue(tourism.isSelected());

        // a spot with its 720 page and no pictures
        tap(new LatLng(29.562, 106.552));
        waitUntil(() -> shows(mMapView, "查看详情"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // past the double-tap timeout
        // A second marker, tapped after the wait, must bring up its own popup, whose 720 row is
        // then opened.
        tap(new LatLng(29.5575, 106.577));
        waitUntil(() -> shows(mMapView, "查看详情"));
        mMapView.findViewById(R.id.ll_720_layout).performClick();
        Intent htmlIntent = nextStarted(mMain);
        assertEquals(ShowHtmlActivity.class.getName(), htmlIntent.getComponent().getClassName());
        ShowHtmlActivity html = start(ShowHtmlActivity.class, htmlIntent);
        // The WebView is the first child of the web_html container and has no id of its own to
        // find it by.
        WebView web = (WebView) ((ViewGroup) html.findViewById(R.id.web_html)).getChildAt(0);
        // The page arrives through loadDataWithBaseURL, whose last call the shadow records, so its
        // content is checked there.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("720°全景：解放碑"));

        html.findViewById(R.id.tv_720_change).performClick();
        ShowImgsActivity imgs = start(ShowImgsActivity.class, nextStarted(html));
        ViewGroup thumbs = imgs.findViewById(R.id.rv_album_thumbnail);
        // Three pictures give three thumbnails, and choosing the third moves the pager to item 2.
        assertEquals(3, thumbs.getChildCount());
        thumbs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) imgs.findViewById(R.id.vp_imgs)).getCurrentItem());
        waitUntil(() -> !thumbs.isLayoutRequested()); // the list binds the new choice on its next layout
        // Only the chosen thumbnail shows its mark; the first one's mark turns INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, thumbs.getChildAt(2).findViewById(R.id.iv_image_select).getVisibility());
        assertEquals(View.INVISIBLE, thumbs.getChildAt(0).findViewById(R.id.iv_image_select).getVisibility());
    }

    @Test
    public void galleryPictureThatCannotLoadShowsTheErrorImage() {
        mainWithMap();
        waitUntil(() -> new ZXSharedPrefUtil(Constants.SP.SP_NAME).getObject("m720Bean") != null);
        mMain.findViewById(R.id.iv_map_tourism).performClick();
        waitUntil(() -> mMap.getLayer("qj720_point") != null);
        tap(new LatLng(29.563, 106.579)); // 洪崖洞 has pictures alone
        waitUntil(() -> find(mMapView, "查看图片") != null);
        StandInServer.stop(); // and the network is gone: they cannot load
        ((View) find(mMapView, "查看图片").getParent()).performClick();
        ShowImgsActivity imgs = start(ShowImgsActivity.class, nextStarted(mMain));
        // pv_image is looked up inside the pager, which holds the page of the chosen picture.
        ImageView page = imgs.findViewById(R.id.vp_imgs).findViewById(R.id.pv_image);
        // The error picture is recognised by the resource it was created from, once the load has
        // failed.
        waitUntil(() -> page.getDrawable() != null && shadowOf(page.getDrawable()).getCreatedFromResId() == R.mipmap.img_loaderror2);
    }

    @Test
    public void panoramaButtonWithNoPanoramasSaysSo() {
        // The panoramas are cleared before login, so the start-up load already finds none and
        // shows its toast.
        StandInServer.clearPanoramas();
        mainWithMap();
        waitUntil(() -> "暂无全景专题".equals(ShadowToast.getTextOfLatestToast()));
        // Pressing the button then shows a second toast, and no layer of the "qj720" style is
        // added.
        mMain.findViewById(R.id.iv_map_tourism).performClick();
        assertEquals("该专题暂无数据", ShadowToast.getTextOfLatestToast());
        assertTrue(mMap.getLayerIdsById("qj720").isEmpty());
    }
}
