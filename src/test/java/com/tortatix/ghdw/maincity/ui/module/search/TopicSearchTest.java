/*
 * Drives the main map screen through Robolectric to check topic layers, topic packages, place
 * search and the periphery picker. The checks look at what shows on screen and at the ZXMap's
 * layers and sources. Each test starts from login() and gets the map with map(), which waits on
 * getMapAsync. It then clicks views and polls with waitUntil until text or a layer appears. The
 * private helpers find text views by exact text, allowing a numbered "n. " prefix, climb from a
 * found text to its list item or topic row, type a search word, and count the features in the
 * result point source.
 */
package com.tortatix.ghdw.maincity.ui.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.module.search.ui.PeripheryActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.MainActivity;
import com.zxmap.zxmapsdk.maps.MapView;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;
import com.zxmap.zxmapsdk.style.sources.Source;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import standin.ScreenTest;

public class TopicSearchTest extends ScreenTest {

    @Test
    public void topicTickAddsLayersOpacityAndUntickRemovesThem() {
        MainActivity main = login();
        ZXMap map = map(main);
        View list = main.findViewById(R.id.rv_map_topic);
        main.findViewById(R.id.iv_map_topic).performClick();
        waitUntilDrawn(main, () -> shows(list, "规划用地")); // the drawer slides open
        assertTrue(shows(list, "规划专题") && shows(list, "公共设施"));
        row(list, "规划用地").performClick();
        // Ticking a row adds its layer asynchronously, so the test polls for the layer id
        // ghyd_fill before it reads the counter badge.
        waitUntil(() -> map.getLayer("ghyd_fill") != null);
        TextView count = main.findViewById(R.id.tv_layer_count);
        assertEquals("1", count.getText().toString());
        ((SeekBar) ((View) row(list, "规划用地").getParent()).findViewById(R.id.sb_map_topic_alpha)).setProgress(40);
        // The seek bar sits beside the row under their common parent; progress 40 is expected to
        // reach the layer as fill-opacity 0.4, checked to within 1e-4.
        assertEquals(0.4f, ((Number) property(map.getLayer("ghyd_fill"), "fill-opacity")).floatValue(), 1e-4);
        row(list, "规划用地").performClick();
        // A second tap unticks the row: the layer goes at once, and the counter badge is hidden
        // rather than showing 0.
        assertNull(map.getLayer("ghyd_fill"));
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void topicPackageDownloadsWithProgressAndUnpacks() throws Exception {
        MainActivity main = login();
        map(main);
        View list = main.findViewById(R.id.rv_map_topic);
        main.findViewById(R.id.iv_map_topic).performClick();
        waitUntil(() -> find(list, "规划公示") != null);
        row(list, "规划公示").performClick();
        // Tapping a package row downloads a zip and starts a page screen; its HtmlBean extra
        // carries the title and the path of the unpacked html.
        HtmlBean page = (HtmlBean) nextStarted(main).getSerializableExtra("htmlBean");
        File zip = new File(Constants.getZipPath() + "规划公示.zip");
        assertTrue(zip.isFile());
        // The progress dialog is checked after the fact: it must have reached 100 and been
        // dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals("规划公示", page.getTitleName());
        // Unpacking puts the html in the cache directory, named after the package.
        assertEquals(new File(Constants.getCachePath(), "规划公示.html").getPath(), page.getUrlPath());
        assertTrue(new String(Files.readAllBytes(Paths.get(page.getUrlPath())), StandardCharsets.UTF_8).contains("公示期30天"));
        // the same package again: the server answers 304 and the local copy is opened
        zip.setLastModified(0);
        // The zip's modification time was set to 0, so the second tap must reopen the same html
        // path and leave the zip untouched, keeping its time at 0.
        row(list, "规划公示").performClick();
        assertEquals(page.getUrlPath(), ((HtmlBean) nextStarted(main).getSerializableExtra("htmlBean")).getUrlPath());
        assertEquals(0, zip.lastModified());
    }

    @Test
    public void searchListsKindsMovesMapMarksAndClears() {
        MainActivity main = login();
        ZXMap map = map(main);
        View list = main.findViewById(R.id.search_recyclerview);
        search(main, "渝中");
        waitUntil(() -> find(list, "渝中区") != null);
        // A district result shows a two-line summary joined by a newline, matched as one text.
        assertTrue(shows(list, "常住人口：58万人\n面积：23.24平方公里"));
        settle(600); // the card slides in: 100 ms, then 400 ms
        // the first tap opens the folded list, the second chooses
        item(list, "渝中区").performClick();
        settle(500); // the card slides open
        item(list, "渝中区").performClick();
        // Choosing a district result draws its outline as draw_area_layer.
        waitUntil(() -> map.getLayer("draw_area_layer") != null);
        search(main, "人民");
        // Five features in pointList_source mean one numbered mark for each of the five expected
        // results.
        waitUntil(() -> points(map) == 5);
        for (String name : new String[]{"人民大礼堂", "人民小学", "人民医院", "第一人民医院", "人民公园绿地"}) {
            // The list can be longer than the screen, so each name is scrolled into view before
            // isShown is checked.
            assertTrue(find(scrollToRow((RecyclerView) list, row -> find(row, name) != null), name).isShown());
        }
        item(list, "人民公园绿地").performClick();
        settle(500);
        item(list, "人民公园绿地").performClick();
        // Choosing a point result moves the camera onto it; 1e-3 degrees allows for rounding of
        // the stored coordinates.
        assertEquals(29.553, map.getCameraPosition().target.getLatitude(), 1e-3);
        assertEquals(106.576, map.getCameraPosition().target.getLongitude(), 1e-3);
        waitUntil(() -> shows(main.findViewById(R.id.mapView), "人民公园绿地"));
        // One tap on cancel clears the marks, empties the box and hides the result card.
        main.findViewById(R.id.iv_search_cancel).performClick();
        assertEquals(0, points(map));
        assertEquals("", ((TextView) main.findViewById(R.id.et_search_text)).getText().toString());
        assertFalse(main.findViewById(R.id.card_search_result).isShown());
    }

    @Test
    public void peripheryCategoryListsPlacesOnTheMap() {
        MainActivity main = login();
        ZXMap map = map(main);
        main.findViewById(R.id.ll_map_around).performClick();
        // The test starts the picker itself from the captured intent, so the picker's result is
        // handed back by hand further down.
        Intent open = nextStarted(main);
        PeripheryActivity periphery = start(PeripheryActivity.class, open);
        View groups = periphery.findViewById(R.id.rv_periphery_list);
        waitUntil(() -> find(groups, "医院") != null);
        assertTrue(shows(groups, "生活服务") && shows(groups, "休闲娱乐") && shows(groups, "公园"));
        // Two parents up from the category's text is its group; item then returns the group's
        // direct child that holds the text.
        View hospital = item((View) find(groups, "医院").getParent().getParent(), "医院");
        // The tap waits until the child's icon has loaded.
        waitUntil(() -> ((ImageView) hospital.findViewById(R.id.iv_periphery_child_img)).getDrawable() != null);
        hospital.performClick();
        assertTrue(periphery.isFinishing());
        // receiveResult hands the finished picker's result code and intent to MainActivity, as the
        // framework would on return.
        shadowOf(main).receiveResult(open, shadowOf(periphery).getResultCode(), shadowOf(periphery).getResultIntent());
        View list = main.findViewById(R.id.search_recyclerview);
        waitUntil(() -> find(list, "第一人民医院") != null);
        // The chosen category becomes the search word in the box.
        assertEquals("医院", ((TextView) main.findViewById(R.id.et_search_text)).getText().toString());
        assertEquals(2, points(map));
        item(list, "人民医院").performClick();
        // The 1e-6 tolerance requires the camera to sit on the hospital's latitude, not just near
        // it.
        assertEquals(29.561, map.getCameraPosition().target.getLatitude(), 1e-6);
        waitUntil(() -> shows(main.findViewById(R.id.mapView), "人民医院"));
        // its window's 周边: parks around 人民医院 (106.545, 29.561), marked on the map
        main.findViewById(R.id.mapView).findViewById(R.id.ll_search_around).performClick();
        Intent aroundOpen = nextStarted(main);
        PeripheryActivity around = start(PeripheryActivity.class, aroundOpen);
        View kinds = around.findViewById(R.id.rv_periphery_list);
        waitUntil(() -> find(kinds, "公园") != null);
        item((View) find(kinds, "公园").getParent().getParent(), "公园").performClick();
        shadowOf(main).receiveResult(aroundOpen, shadowOf(around).getResultCode(), shadowOf(around).getResultIntent());
        waitUntil(() -> find(list, "人民公园绿地") != null);
        // A search around a chosen place marks that place with periphery_layer.
        assertNotNull(map.getLayer("periphery_layer"));
        // cleared, the next search is around the screen's middle again, with no mark
        main.findViewById(R.id.iv_search_cancel).performClick();
        search(main, "人民");
        waitUntil(() -> points(map) == 5);
        // After cancel, a plain search neither keeps nor restores periphery_layer.
        assertNull(map.getLayer("periphery_layer"));
    }

    @Test
    public void emptyWordIsRefusedAndNoResultsShowThePlaceholder() {
        MainActivity main = login();
        ZXMap map = map(main);
        View list = main.findViewById(R.id.search_recyclerview);
        search(main, "");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty word sends no request, so the result card never appears.
        assertFalse(main.findViewById(R.id.card_search_result).isShown());
        search(main, "不存在的地名");
        waitUntil(() -> main.findViewById(R.id.card_search_result).isShown());
        assertTrue(shows(list, "暂无搜索结果"));
        assertEquals(0, points(map));
        View card = main.findViewById(R.id.card_search_result);
        View catalog = main.findViewById(R.id.ll_search_catalog);
        catalog.performClick();
        catalog.performClick(); // fold and open again before the slide ends: the card comes to rest open
        settle(600);
        // Two readings 200 ms apart that agree show the card at rest; the test takes a translation
        // of at least 0 as open.
        float open = card.getTranslationY();
        settle(200);
        assertTrue(open >= 0 && open == card.getTranslationY());
        View spring = main.findViewById(R.id.search_springview); // pulled up, it loads the next page
        pull(spring, 300, 100);
        assertTrue(shows(spring, "正在加载..."));
        // The loading footer must go away again once the next page has answered.
        waitUntil(() -> !shows(spring, "正在加载..."));
        // Five marks after a new word show that paging was reset and only first-page results are
        // drawn.
        search(main, "人民"); // a new word starts at the first page
        waitUntil(() -> points(map) == 5);
    }

    /** Types the word into the search box and presses the keyboard's search key. */
    private static void search(MainActivity main, String word) {
        TextView box = main.findViewById(R.id.et_search_text);
        // A down touch at (1, 1) reaches the box before typing, as a finger would; onEditorAction
        // with IME_ACTION_SEARCH then runs the box's search handler with no keyboard involved.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The list item (a direct child of the list) holding this text. */
    private static View item(View list, String text) {
        // The text must lie under list: otherwise find returns null and the walk fails with a
        // NullPointerException.
        View v = find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Numbered result marks on the map. */
    private static int points(ZXMap map) {
        // Returns 0 both when pointList_source is absent and when it is empty, so callers cannot
        // tell the two apart.
        for (Source s : map.getSources()) {
            if (s.getId().equals("pointList_source")) {
                return ((GeoJsonSource) s).getFeatures().size();
            }
        }
        return 0;
    }

    private static ZXMap map(MainActivity main) {
        // A one-slot array lets the callback store the map, because a lambda may only capture
        // effectively final locals.
        ZXMap[] map = new ZXMap[1];
        ((MapView) main.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    /** The text view under root showing exactly this text (or as a numbered result "n. text"), or null. */
    private static TextView find(View root, String text) {
        // Pattern.quote makes dots or brackets in the text match literally; the optional prefix
        // lets "3. 人民医院" match "人民医院". The search is depth-first and returns the first match in
        // child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().matches("(\\d+\\. )?" + Pattern.quote(text))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The topic row holding this name. */
    private static View row(View list, String name) {
        View v = find(list, name);
        // Climbs to the view with id ll_map_topic_content; text outside any topic row walks past
        // the root and fails with an exception.
        while (v.getId() != R.id.ll_map_topic_content) {
            v = (View) v.getParent();
        }
        return v;
    }
}
