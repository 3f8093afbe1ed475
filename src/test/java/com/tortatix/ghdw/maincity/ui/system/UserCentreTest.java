/*
 * Exercises the user centre reached from the main screen after a ScreenTest login: its rows and
 * contacts, user data, advice submission and history, push messages, the map approval page, cache
 * clearing with logout, and empty advice. userCentre waits for the server's contact data, taps the
 * main screen's icon and starts UserActivity from the intent recorded for request code 2000; row
 * finds the clickable view around a label so tests can tap list rows by text. Robolectric records
 * started activities without launching them, so every next screen is started by hand from
 * nextStarted or from the recorded intent.
 */
package com.tortatix.ghdw.maincity.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.xmpp.notification.ZXPush;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.ui.AdviceActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.AdviceHistoryActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.ElectronicMapNumberActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.LoginActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.MainActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.MessageActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.TouristBindPhoneActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.UserActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.UserDataActivity;
import com.zx.zxutils.util.ZXSharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.ScreenTest;
import standin.server.StandInServer;

public class UserCentreTest extends ScreenTest {

    @Test
    public void userCentreListsRowsVersionAndContacts() {
        MainActivity main = login();
        UserActivity user = userCentre(main);
        for (String row : new String[]{"用户信息", "admin", "版本信息", "1.0.0", "意见反馈", "踏勘历史", "定位历史", "清除缓存"}) {
            // Each label is first scrolled into view within rv_user_action, as a RecyclerView
            // binds only rows near the visible part; the label doubles as the failure message.
            assertTrue(row, shows(scrollTo(user.findViewById(R.id.rv_user_action), row), row));
        }
        for (String row : new String[]{"Tel: 023-12345678", "E-mail: service@maincity.example"}) {
            // The contact lines are searched in the whole window, not in the list.
            assertTrue(row, shows(user.getWindow().getDecorView(), row));
        }
    }

    @Test
    public void userDataShowsServerMobileAreaAndBranch() {
        UserActivity user = userCentre(login());
        row(user.getWindow().getDecorView(), "用户信息").performClick();
        UserDataActivity data = start(UserDataActivity.class, nextStarted(user));
        View root = data.getWindow().getDecorView();
        // The mobile number arrives from the server, so the test waits for it before checking
        // area, branch and the password row at once.
        waitUntil(() -> shows(root, "13800000000"));
        assertTrue(shows(root, "重庆市") && shows(root, "规划和自然资源局") && shows(root, "修改密码"));
    }

    @Test
    public void adviceIsStoredListedAndOpenedWithItsReply() {
        UserActivity user = userCentre(login());
        row(user.getWindow().getDecorView(), "意见反馈").performClick();
        AdviceActivity advice = start(AdviceActivity.class, nextStarted(user));
        type(advice, R.id.et_advice, "滨江路路灯不亮");
        advice.findViewById(R.id.btn_advice_commit).performClick();
        waitUntil(() -> "意见已收到，我们会在1个工作日内回复！".equals(ShadowToast.getTextOfLatestToast()));
        // After an accepted submission the commit button stays disabled.
        assertFalse(advice.findViewById(R.id.btn_advice_commit).isEnabled());
        Map<String, Object> stored = StandInServer.advice().get(0);
        assertEquals("admin", stored.get("user"));
        assertEquals("滨江路路灯不亮", stored.get("suggest"));
        // The reply is attached by the id the server gave the stored advice; true means that id
        // was found.
        assertTrue(StandInServer.addReply((Integer) stored.get("id"), "已安排维修"));

        advice.findViewById(R.id.tv_title_history).performClick();
        AdviceHistoryActivity history = start(AdviceHistoryActivity.class, nextStarted(advice));
        View list = history.findViewById(R.id.rv_history_list), talk = history.findViewById(R.id.rv_history_talk);
        waitUntil(() -> shows(list, "滨江路路灯不亮"));
        // The only page is also the last: pulling up loads nothing more.
        ViewGroup pull = history.findViewById(R.id.sv_history_list);
        // Drags within sv_history_list from 400 to 100; with a single page, the container's last
        // child must then stay hidden.
        pull(pull, 400, 100);
        assertFalse(pull.getChildAt(pull.getChildCount() - 1).isShown());
        row(list, "滨江路路灯不亮").performClick();
        // Tapping the row fills the talk pane with both the advice and its reply.
        waitUntil(() -> shows(talk, "已安排维修") && shows(talk, "滨江路路灯不亮"));
        // Integer.valueOf(1).equals tolerates a status that is still null until the server records
        // the advice as read.
        waitUntil(() -> Integer.valueOf(1).equals(StandInServer.advice().get(0).get("status")));
    }

    @Test
    public void messagesNewerThanLastSeenAreShownAndThePushOpensTheList() {
        // Kept in seconds, the unit the app stores PushDate in.
        long before = System.currentTimeMillis() / 1000;
        StandInServer.pushMessage("控规调整公示");
        StandInServer.pushMessage("新版专题图已发布");
        MainActivity main = login();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_message) != null);
        // With two messages pushed before login, the dialog shows the later one.
        assertEquals("新版专题图已发布", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_message)).getText().toString());
        String seen = new ZXSharedPrefUtil(Constants.SP.SP_NAME).getString("PushDate");
        // The stored time must be after the start and at most a second past now: with before 1000
        // and now 1002, 1001 to 1003 passes.
        assertTrue(seen, Long.parseLong(seen) > before && Long.parseLong(seen) <= System.currentTimeMillis() / 1000 + 1);
        // The device turns: the dialog comes back with its message.
        Dialog shown = ShadowDialog.getLatestDialog();
        main.recreate();
        // The old dialog is kept so the wait needs a new instance after recreate, not the one
        // shown before.
        waitUntil(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("新版专题图已发布", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_message)).getText().toString());

        StandInServer.pushMessage("踏勘任务已派发");
        // Delivers the push through ZXPush, which must post a notification whose content intent
        // opens the message list.
        ZXPush.getInstance(main).receive("踏勘任务已派发");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).size() > 0);
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MessageActivity messages = start(MessageActivity.class, open);
        View root = messages.getWindow().getDecorView();
        waitUntil(() -> shows(root, "踏勘任务已派发"));
        // The list shows all three messages, the two older ones included.
        assertTrue(shows(root, "控规调整公示") && shows(root, "新版专题图已发布"));
    }

    @Test
    public void mapApprovalPageLoads() {
        // Started directly, with no login.
        ElectronicMapNumberActivity page = start(ElectronicMapNumberActivity.class, new Intent(app, ElectronicMapNumberActivity.class));
        // The WebView is the first child of the R.id.webView container.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webView)).getChildAt(0);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("http://portal.example/business/static/download/map/index.html", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("渝S(2019)000号"));
    }

    @Test
    public void clearCacheEmptiesFoldersAndLogOutShowsLoginForm() throws Exception {
        MainActivity main = login();
        UserActivity user = userCentre(main);
        String[] folders = {Constants.getApkPath(), Constants.getDatabasePath(), Constants.getZipPath()};
        for (String folder : folders) {
            // A nested file in each folder makes clearing remove contents below the top level.
            new File(folder, "sub").mkdirs();
            Files.write(new File(folder, "sub/old.dat").toPath(), new byte[]{1});
        }
        row(scrollTo(user.findViewById(R.id.rv_user_action), "清除缓存"), "清除缓存").performClick();
        assertEquals("清除完成！", ShadowToast.getTextOfLatestToast());
        for (String folder : folders) {
            // An empty list also requires the folder itself to remain, since list() returns null
            // for a missing folder.
            assertEquals(folder, 0, new File(folder).list().length);
        }

        user.findViewById(R.id.tv_user_quit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(user::isFinishing);
        ZXSharedPrefUtil prefs = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
        // The concatenation is "" only if name, password and code are all empty.
        assertEquals("", prefs.getString(Constants.SP.KEY_USER_NAME) + prefs.getString(Constants.SP.KEY_USER_PWD) + prefs.getString(Constants.SP.KEY_CODE));
        // Feeds UserActivity's result back into the main screen for the same target, which
        // Robolectric does not do by itself; the main screen then starts LoginActivity.
        shadowOf(main).receiveResult(new Intent(main, UserActivity.class), shadowOf(user).getResultCode(), null);
        LoginActivity login = start(LoginActivity.class, nextStarted(main));
        waitUntil(() -> login.findViewById(R.id.ll_login).isShown());

        // a tourist logging in next gets the tourist's rows, and "用户信息" leads to phone binding
        login.findViewById(R.id.tv_tourist_login_main).performClick();
        waitUntil(() -> login.findViewById(R.id.tv_go).isShown());
        login.findViewById(R.id.tv_go).performClick();
        UserActivity tourist = userCentre(start(MainActivity.class, nextStarted(login)));
        // A tourist's centre leaves out the 踏勘历史 row, and its 用户信息 row leads to phone binding
        // instead of user data.
        assertFalse(shows(tourist.getWindow().getDecorView(), "踏勘历史"));
        row(tourist.getWindow().getDecorView(), "用户信息").performClick();
        assertEquals(TouristBindPhoneActivity.class.getName(), nextStarted(tourist).getComponent().getClassName());
    }

    @Test
    public void emptyAdviceIsRefusedOnScreen() {
        UserActivity user = userCentre(login());
        row(user.getWindow().getDecorView(), "意见反馈").performClick();
        AdviceActivity advice = start(AdviceActivity.class, nextStarted(user));
        // Spaces and a line break only: the screen treats blank text as empty.
        type(advice, R.id.et_advice, "  \n ");
        advice.findViewById(R.id.btn_advice_commit).performClick();
        assertEquals("您好，请输入内容后再提交", ShadowToast.getTextOfLatestToast());
        // Gives any request that might have been sent time to reach the server before checking
        // that nothing was stored.
        settle(500);
        assertTrue(StandInServer.advice().isEmpty());
        assertTrue(advice.findViewById(R.id.btn_advice_commit).isEnabled());
    }

    /** Taps the user icon on the main screen (once the server's contact data is in) and opens the user centre. */
    private UserActivity userCentre(MainActivity main) {
        // Constants.Tel is filled from the server's contact data; the contact lines would be empty
        // without this wait.
        waitUntil(() -> !Constants.Tel.isEmpty());
        main.findViewById(R.id.iv_search_cancel).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The main screen must start the user centre for a result with code 2000.
        assertEquals(2000, started.requestCode);
        return start(UserActivity.class, started.intent);
    }

    /** The list row (or other clickable parent) holding the text. */
    private static View row(View root, String text) {
        // Matches the full text exactly; from the match it climbs parents until one is clickable,
        // so a tap goes to the list row rather than the label.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable()) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order: the first match wins, and null means no view holds the
            // text.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
