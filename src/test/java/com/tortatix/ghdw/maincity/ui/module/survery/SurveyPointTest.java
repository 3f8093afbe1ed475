/*
 * Drives the survey and point-collect screens through Robolectric. It covers submitting a survey
 * with photos and recordings from a map long-press, and paging, deleting, viewing and exporting
 * surveys from the user centre. It also covers keeping, showing and deleting collected points. Two
 * fakes support it: the Microphone shadow writes SOUND into the recorder's output file on stop,
 * and the Gallery provider answers image queries from sPhotos, which @Before empties for each
 * test. Helpers model a person's actions, such as a one-second press or a tap on the nearest
 * clickable ancestor, and open each next screen after checking its intent. Server data is seeded
 * and read back through StandInServer.
 */
package com.tortatix.ghdw.maincity.ui.module.survery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.ui.SimplemapActivity;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.bean.CollectPointBean;
import com.tortatix.ghdw.maincity.ui.module.pointcollect.ui.PointCollectHistoryActivity;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.ui.SurveryListActivity;
import com.tortatix.ghdw.maincity.ui.module.survery.ui.SurveyDetailActivity;
import com.tortatix.ghdw.maincity.ui.module.survery.ui.SurveyDownloadActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.MainActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.UserActivity;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.yanzhenjie.album.app.gallery.GalleryAlbumActivity;
import com.zx.zxutils.util.ZXSharedPrefUtil;
import com.zxmap.zxmapsdk.maps.MapView;
import com.zxmap.zxmapsdk.maps.ZXMap;
import com.zxmap.zxmapsdk.style.sources.GeoJsonSource;
import com.zxmap.zxmapsdk.style.sources.Source;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.ScreenTest;
import standin.server.StandInServer;

/**
 * Registering the shadow here makes every MediaRecorder in these tests use Microphone.
 */
@Config(shadows = SurveyPointTest.Microphone.class)
public class SurveyPointTest extends ScreenTest {
    /**
     * The bytes the microphone writes; the server's seeded recording and the detail screen's cache
     * are compared against them, and their length is what the cache waits poll for.
     */
    private static final byte[] SOUND = {35, 33, 65, 77, 82, 10};

    /** Robolectric's recorder writes nothing: this microphone leaves a few bytes of sound in the output file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                // stop is delegated first, then the output path given to the recorder is
                // overwritten with SOUND; the IOException is rethrown unchecked because the
                // overridden method declares none.
                Files.write(Paths.get(getOutputPath()), SOUND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The phone's gallery: MediaStore's image table holds the photos the test took, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared between tests: addPhoto inserts at index 0 so the newest photo comes
         * first, and emptyGallery clears the list before each test.
         */
        static final List<File> sPhotos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow whatever projection the caller asks for, in its order.
            MatrixCursor rows = new MatrixCursor(projection);
            // Only URIs whose path contains /images/ get rows; any other table comes back empty
            // but with the requested columns.
            for (File photo : uri.getPath().contains("/images/") ? sPhotos : List.<File>of()) {
                Map<String, Object> row = Map.of("_data", photo.getPath(), "bucket_display_name", "Camera", "mime_type", "image/png",
                        "date_added", photo.lastModified() / 1000, "_size", photo.length());
                Object[] values = new Object[projection.length];
                // Any requested column missing from the row map reads as 0.
                for (int i = 0; i < projection.length; i++) values[i] = row.getOrDefault(projection[i], 0);
                rows.addRow(values);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only serves reads: insert returns no URI, and delete and update report
            // no rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void emptyGallery() {
        Gallery.sPhotos.clear();
    }

    // ---- what a person does ----

    /** Holds a finger on the view for a second. */
    private static void press(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // The touch is centred on the view by its width and height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event keeps t as its down time, so the view sees one gesture that lasted a second
        // of idled looper time, long enough to count as a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing the text, or null. */
    private static View find(View root, String text) {
        // Needs the whole text to be equal, with no numbered prefix allowed; contentEquals
        // compares characters, ignoring any styling spans.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps (or long-taps) the row showing the text. */
    private static void tap(View root, String text, boolean longTap) {
        // A RecyclerView may not have bound the row yet, so it is scrolled to the text first.
        if (root instanceof RecyclerView) scrollTo((RecyclerView) root, text);
        waitUntil(() -> find(root, text) != null);
        View row = find(root, text);
        while (!(longTap ? row.isLongClickable() : row.hasOnClickListeners())) row = (View) row.getParent();
        if (longTap) row.performLongClick();
        else row.performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        // Checking the class name first makes a wrong screen fail here rather than at some later
        // lookup.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    private static ZXMap map(Activity activity) {
        ZXMap[] map = new ZXMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    private static int features(ZXMap map, String sourceId) {
        // Returns -1 for a missing source, unlike 0 for a source with no features.
        for (Source s : map.getSources()) if (s.getId().equals(sourceId)) return ((GeoJsonSource) s).getFeatures().size();
        return -1;
    }

    private MainActivity mainWithMap() {
        MainActivity main = login();
        // The more button showing means the main screen has been laid out with its map controls.
        waitUntil(() -> main.findViewById(R.id.iv_map_more).isShown());
        return main;
    }

    private UserActivity userCentre(MainActivity main) {
        // The helper expects a tap on iv_search_cancel to start UserActivity.
        main.findViewById(R.id.iv_search_cancel).performClick();
        return open(main, UserActivity.class);
    }

    private SurveryListActivity surveyList() {
        // Logs in afresh each time it is called.
        UserActivity user = userCentre(login());
        tap(user.findViewById(R.id.rv_user_action), "踏勘历史", false);
        return open(user, SurveryListActivity.class);
    }

    /** Long-presses the map and returns the survey form it opens. */
    private static Dialog surveyForm(MainActivity main) {
        press(main.findViewById(R.id.mapView));
        Dialog form = dialog();
        // The dialog may show before its content is inflated, so the description field is waited
        // on as well.
        waitUntil(() -> form.isShowing() && form.findViewById(R.id.et_survey_des) != null);
        return form;
    }

    /** The tiles of the form's grid. */
    private static int tiles(Dialog form) {
        // Counts the grid's child views, which includes the trailing add tile.
        return ((ViewGroup) form.findViewById(R.id.rv_photos)).getChildCount();
    }

    /** Takes a photo into the gallery, taps the form's add tile (the last) and picks the photo in the album (unpicking the album's rows given). */
    private static void addPhoto(MainActivity main, Dialog form, int... unpick) throws IOException {
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG is enough for the album to list and for the form to accept as a picked
            // image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.sPhotos.add(0, photo);
        // Registers Gallery under the authority "media", the one MediaStore URIs use, so the
        // album's queries reach it; it is registered again on every call.
        Robolectric.setupContentProvider(Gallery.class, "media");
        int n = tiles(form);
        ViewGroup grid = form.findViewById(R.id.rv_photos);
        // The last tile is always the add tile, so with n tiles it sits at n - 1.
        grid.getChildAt(n - 1).performClick();
        dialog().findViewById(R.id.ll_survey_image).performClick();
        AlbumActivity album = start(AlbumActivity.class, nextStarted(main));
        ViewGroup photos = album.findViewById(com.yanzhenjie.album.R.id.recycler_view);
        // With two photos in the gallery, the album shows three children: the camera tile plus one
        // per photo.
        waitUntil(() -> photos.getChildCount() == Gallery.sPhotos.size() + 1); // the camera tile and the photos
        // Row 1 is the newest photo because row 0 is the camera tile; each row in unpick is tapped
        // again, which clears its check.
        photos.getChildAt(1).findViewById(com.yanzhenjie.album.R.id.check_box).performClick();
        for (int row : unpick) photos.getChildAt(row).findViewById(com.yanzhenjie.album.R.id.check_box).performClick();
        assertTrue(album.findViewById(com.yanzhenjie.album.R.id.album_menu_finish).performClick()); // the toolbar's done button
        // Expected tiles are n plus the one picked minus those unpicked. In
        // surveyGridPreviewsTheTappedPhotoAndDropsUnpickedOnes the second call has n = 3
        // (recording, photo, add) and unpick {2}, so it waits for 3 + 1 - 1 = 3.
        waitUntil(() -> tiles(form) == n + 1 - unpick.length);
        assertTrue(album.isFinishing());
    }

    /** Taps the form's add tile (the last), picks recording and holds the record button for a second. */
    private static void record(Dialog form) {
        int n = tiles(form);
        ((ViewGroup) form.findViewById(R.id.rv_photos)).getChildAt(n - 1).performClick();
        dialog().findViewById(R.id.ll_survey_record).performClick();
        // Holding the record button for a second makes the Microphone write SOUND on stop.
        press(form.findViewById(R.id.ll_long_press));
        // A finished recording adds one tile before the add tile.
        waitUntil(() -> tiles(form) == n + 1);
    }

    /** Opens the collect dialog from the "more" bubble. */
    private static Dialog collectDialog(MainActivity main) {
        main.findViewById(R.id.iv_map_more).performClick();
        // The more bubble opens as a popup window, so the collect entry is looked up in the latest
        // popup's content view.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_more_pointcollect).performClick();
        Dialog collect = dialog();
        waitUntil(collect::isShowing);
        return collect;
    }

    private static void addPoint(Dialog collect, String lng, String lat) {
        collect.findViewById(R.id.iv_collect_add).performClick();
        Dialog add = dialog();
        ((TextView) add.findViewById(R.id.et_collect_add_longitude)).setText(lng);
        ((TextView) add.findViewById(R.id.et_collect_add_latitude)).setText(lat);
        // confirm clicks the add dialog's positive button; the coordinate checks run on that
        // click, and their toasts are read by pointsNeededAndUnnamedPointsKeptAsUnnamed.
        confirm();
    }

    // ---- jobs ----

    @Test
    public void newSurveyWithPhotoAndRecordingIsSubmitted() throws Exception {
        MainActivity main = mainWithMap();
        Dialog form = surveyForm(main);
        ((TextView) form.findViewById(R.id.et_survey_des)).setText("路口积水");
        addPhoto(main, form);
        ViewGroup grid = form.findViewById(R.id.rv_photos);
        // After one photo the grid holds the photo and the add tile, so child 1 is the add tile.
        grid.getChildAt(1).performClick();
        dialog().findViewById(R.id.ll_survey_record).performClick();
        press(form.findViewById(R.id.ll_long_press));
        // Three tiles: the photo, the recording and the add tile.
        waitUntil(() -> tiles(form) == 3);
        form.findViewById(R.id.tv_survey_submit).performClick();
        waitUntil(() -> "踏勘记录添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isShowing());
        List<Map<String, Object>> surveys = StandInServer.surveys();
        assertEquals(1, surveys.size());
        assertEquals("路口积水", surveys.get(0).get("descript"));
        List<?> files = (List<?>) surveys.get(0).get("files");
        assertEquals(2, files.size());
        // The second file, the recording, is sent with type 2.
        assertEquals(2, ((Map<?, ?>) files.get(1)).get("type"));
    }

    @Test
    public void surveyGridPreviewsTheTappedPhotoAndDropsUnpickedOnes() throws Exception {
        MainActivity main = mainWithMap();
        Dialog form = surveyForm(main);
        ViewGroup grid = form.findViewById(R.id.rv_photos);
        record(form);
        addPhoto(main, form);
        grid.getChildAt(1).performClick(); // the photo, after the recording
        GalleryAlbumActivity preview = start(GalleryAlbumActivity.class, nextStarted(main));
        assertEquals("1 / 1", ((Toolbar) preview.findViewById(com.yanzhenjie.album.R.id.toolbar)).getSubtitle());
        addPhoto(main, form, 2); // picks a new photo and unpicks the first: the grid keeps the recording and the new photo
    }

    @Test
    public void surveyListPagesAndLongPressDeletes() {
        // Twenty-one surveys are seeded, one more than the twenty the first page is expected to
        // hold.
        for (int i = 1; i <= 21; i++) StandInServer.seedSurvey("admin", "第" + i + "条", 29.5, 106.5);
        SurveryListActivity list = surveyList();
        RecyclerView rows = list.findViewById(R.id.rv_survey_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        // The test expects the last one seeded on the first page and the first one only after
        // loading more, so the list runs newest first.
        assertNotNull(scrollTo(rows, "第21条"));
        rows.scrollToPosition(19); // to the end of the page, where pulling up loads more
        waitUntil(() -> !rows.canScrollVertically(1));
        View pull = list.findViewById(R.id.srl_survey_list);
        pull(pull, 400, 100);
        waitUntil(() -> rows.getAdapter().getItemCount() == 21);
        assertNotNull(scrollTo(rows, "第1条"));
        // A long tap on the row asks to delete it; confirm accepts, and both the list and the
        // server must drop to 20.
        tap(rows, "第5条", true);
        confirm();
        waitUntil(() -> "记录删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, rows.getAdapter().getItemCount());
        assertEquals(20, StandInServer.surveys().size());
        assertTrue(StandInServer.surveys().stream().noneMatch(s -> "第5条".equals(s.get("descript"))));
        // the network goes away: a pull down fails, and the next pull tries again
        String port = System.getProperty("http.proxyPort");
        StandInServer.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        rows.scrollToPosition(0); // to the top, where pulling down refreshes
        waitUntil(() -> !rows.canScrollVertically(-1));
        // Two pulls show that a failed refresh leaves pulling usable: each pull must raise a new
        // toast beyond the count taken just before it.
        for (int pulls = 1; pulls <= 2; pulls++) {
            int shown = ShadowToast.shownToastCount();
            pull(pull, 100, 400);
            waitUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void surveyDetailShowsFilesFromServerAndItsPlaceOnTheMap() throws Exception {
        String id = StandInServer.seedSurvey("admin", "桥梁裂缝", 29.6, 106.4);
        String recording = StandInServer.seedRecording(id, SOUND);
        // A second recording holding only the first three of SOUND's bytes.
        String truncated = StandInServer.seedRecording(id, Arrays.copyOf(SOUND, 3));
        SurveryListActivity list = surveyList();
        tap(list.findViewById(R.id.rv_survey_list), "桥梁裂缝", false);
        SurveyDetailActivity detail = open(list, SurveyDetailActivity.class);
        assertTrue(shows(detail.findViewById(R.id.tv_survey_des), "桥梁裂缝"));
        assertTrue(shows(detail.findViewById(R.id.rv_survey_record), "录音1"));
        // The cached copy is named after the last path segment of the recording's server path.
        File cached = new File(Constants.getCachePath() + recording.substring(recording.lastIndexOf('/') + 1));
        waitUntil(() -> cached.length() == SOUND.length);
        assertTrue(Arrays.equals(SOUND, Files.readAllBytes(cached.toPath())));
        // the first recording plays to its end and again, then the truncated one cannot be played
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.fromFile(cached)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected, so their final states can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View records = detail.findViewById(R.id.rv_survey_record);
        tap(records, "录音1", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(records, "录音1", false);
        File broken = new File(Constants.getCachePath() + truncated.substring(truncated.lastIndexOf('/') + 1));
        waitUntil(() -> broken.length() == 3);
        tap(records, "录音2", false);
        assertEquals("该录音文件出错，暂时无法播放！", ShadowToast.getTextOfLatestToast());
        // The two players used for the first recording must both have been released, which puts
        // them in END.
        for (MediaPlayer player : players.subList(0, 2)) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        ImageView photo = detail.findViewById(R.id.iv_survey_tool_album);
        // the server's drawn 120x90 picture, not the placeholder
        waitUntil(() -> showsPicture(photo, 120, 90));

        list.findViewById(R.id.iv_surveyMap).performClick();
        SimplemapActivity small = open(list, SimplemapActivity.class);
        ZXMap map = map(small);
        // The small map must centre on the survey's latitude 29.6 and longitude 106.4.
        waitUntil(() -> Math.abs(map.getCameraPosition().target.getLatitude() - 29.6) < 1e-6);
        assertEquals(106.4, map.getCameraPosition().target.getLongitude(), 1e-6);
        tap(small.findViewById(R.id.mapView), "查看详情", false);
        Intent next = nextStarted(small);
        // The map's info window passes the survey on as the dataBean extra, matched by the seeded
        // id.
        assertEquals(id, ((SurveyInfoEntity.ListBean) next.getSerializableExtra("dataBean")).getId());
    }

    @Test
    public void surveyExportShowsServerLink() {
        StandInServer.seedSurvey("admin", "导出", 29.5, 106.5);
        SurveryListActivity list = surveyList();
        waitUntil(() -> find(list.findViewById(R.id.rv_survey_list), "导出") != null);
        list.findViewById(R.id.iv_survey_download).performClick();
        SurveyDownloadActivity download = open(list, SurveyDownloadActivity.class);
        download.findViewById(R.id.btn_retrieve).performClick();
        // Searching before any date is chosen is refused with a toast.
        assertEquals("请选择起始时间", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.tv_survey_start, R.id.tv_survey_end}) {
            download.findViewById(id).performClick();
            // Each date field opens a picker dialog, which is accepted with its preset value.
            waitUntil(() -> dialog() instanceof AlertDialog && dialog().isShowing());
            confirm();
        }
        download.findViewById(R.id.btn_retrieve).performClick();
        TextView link = download.findViewById(R.id.et_survey_download);
        waitUntil(link::isShown);
        assertTrue(link.getText().toString().startsWith("http://files.example/business/export/survey_"));
        download.findViewById(R.id.btn_share).performClick();
        assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) download.getSystemService(Context.CLIPBOARD_SERVICE);
        // Sharing copies the shown link itself to the clipboard.
        assertEquals(link.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void collectedPointsAreKeptShownAndDeletedFromHistory() {
        MainActivity main = mainWithMap();
        Dialog collect = collectDialog(main);
        addPoint(collect, "106.50", "29.50");
        addPoint(collect, "106.60", "29.50");
        // Three points make the shape; the list must show the third point's longitude.
        addPoint(collect, "106.55", "29.60");
        assertTrue(shows(collect.findViewById(R.id.rv_collect_list), "106.55"));
        ((TextView) collect.findViewById(R.id.et_collect_remark)).setText("水库");
        collect.findViewById(R.id.tv_collect_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        collect.findViewById(R.id.tv_collect_commit).performClick();
        assertFalse(collect.isShowing());
        ZXMap map = map(main);
        assertEquals(3, features(map, "collect_point_source"));
        // The collected shape's fill layer must be visible at the map's current zoom.
        assertTrue(map.getLayer("collect_fill_layer").isVisible(map.getCameraPosition().zoom));

        UserActivity user = userCentre(main);
        tap(user.findViewById(R.id.rv_user_action), "定位历史", false);
        PointCollectHistoryActivity history = open(user, PointCollectHistoryActivity.class);
        View rows = history.findViewById(R.id.rv_pointcollect_list);
        tap(rows, "水库", false);
        SimplemapActivity small = open(history, SimplemapActivity.class);
        // Tapping the kept record opens a small map showing the same three points.
        assertEquals(3, features(map(small), "collect_point_source"));
        View row = find(rows, "水库");
        while (!row.isLongClickable()) row = (View) row.getParent();
        // A held finger goes through the long-press path, which must start no activity.
        press(row); // a finger held on the row asks to delete it and opens no map
        assertNull(shadowOf(history).getNextStartedActivity());
        confirm();
        waitUntil(() -> find(rows, "水库") == null);
        // Deleting the only record leaves the stored collect_point list empty.
        assertTrue(new ZXSharedPrefUtil(Constants.SP.SP_NAME).getList("collect_point").isEmpty());
    }

    @Test
    public void surveyWithoutAttachmentIsRefusedAndWithoutTextIsKept() throws Exception {
        MainActivity main = mainWithMap();
        Dialog form = surveyForm(main);
        form.findViewById(R.id.tv_survey_submit).performClick();
        // A survey with no photo or recording is refused before any request.
        assertEquals("未添加附件", ShadowToast.getTextOfLatestToast());
        addPhoto(main, form);
        form.findViewById(R.id.tv_survey_submit).performClick();
        waitUntil(() -> "踏勘记录添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Without a description the survey is sent with an empty descript, and the list shows the
        // placeholder text instead.
        assertEquals("", StandInServer.surveys().get(0).get("descript"));
        UserActivity user = userCentre(main);
        tap(user.findViewById(R.id.rv_user_action), "踏勘历史", false);
        SurveryListActivity list = open(user, SurveryListActivity.class);
        waitUntil(() -> find(list.findViewById(R.id.rv_survey_list), "无描述") != null);
    }

    @Test
    public void pointsNeededAndUnnamedPointsKeptAsUnnamed() {
        MainActivity main = mainWithMap();
        Dialog collect = collectDialog(main);
        collect.findViewById(R.id.tv_collect_save).performClick();
        // Saving with no points is refused.
        assertEquals("请至少添加一个坐标点！", ShadowToast.getTextOfLatestToast());
        addPoint(collect, "", "29.5");
        // An empty longitude is refused, and so is one that is not a number; only the third, valid
        // point is added.
        assertEquals("坐标值不能为空", ShadowToast.getTextOfLatestToast());
        addPoint(collect, "-", "29.5");
        assertEquals("坐标值格式不正确", ShadowToast.getTextOfLatestToast());
        addPoint(collect, "106.5", "29.5");
        collect.findViewById(R.id.tv_collect_save).performClick();
        List<CollectPointBean> kept = new ZXSharedPrefUtil(Constants.SP.SP_NAME).getList("collect_point");
        assertEquals(1, kept.size());
        // The saved record holds just the one valid point.
        assertEquals(1, kept.get(0).getPointBeans().size());
        UserActivity user = userCentre(main);
        tap(user.findViewById(R.id.rv_user_action), "定位历史", false);
        PointCollectHistoryActivity history = open(user, PointCollectHistoryActivity.class);
        // A record saved without a remark is listed under the unnamed label.
        assertNotNull(find(history.findViewById(R.id.rv_pointcollect_list), "定位未命名"));
    }
}
