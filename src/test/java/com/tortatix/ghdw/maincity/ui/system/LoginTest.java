/*
 * Drives the login screen under Robolectric against StandInServer: the permission prompt on first
 * start, password, SMS and tourist login, automatic login from a saved session, rejected input,
 * and a session taken over on another device. The helpers share one path: submit fills the form
 * and taps login, goOn checks the countdown that follows a success and returns the recorded
 * MainActivity intent, and saved reads back what the app wrote to its preference file. Each test
 * checks both sides, the device (preferences, toasts, dialogs, started intents) and the server
 * (StandInServer.user, urls).
 */
package com.tortatix.ghdw.maincity.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.ui.LoginActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.MainActivity;
import com.zx.zxutils.util.ZXSharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ScreenTest;
import standin.server.StandInServer;

public class LoginTest extends ScreenTest {
    /**
     * Opens the preference file named Constants.SP.SP_NAME on every call, so it reads what the app
     * has stored by then; tests compare with "" to show that a key holds nothing.
     */
    private static String saved(String key) {
        return new ZXSharedPrefUtil(Constants.SP.SP_NAME).getString(key);
    }

    /** Fills the password form and taps 登录. */
    private static void submit(LoginActivity login, String name, String password, String captcha) {
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        type(login, R.id.edit_code, captcha);
        // Tapped only after all three fields are typed, so the click handler reads a complete
        // form.
        login.findViewById(R.id.btn_login_main).performClick();
    }

    /** After a successful login: the splash countdown shows, and tapping it opens the main screen. */
    private static Intent goOn(LoginActivity login) {
        // The countdown view tv_go is the sign of success; failed logins never reach it.
        waitUntil(() -> login.findViewById(R.id.tv_go).isShown());
        assertFalse(login.findViewById(R.id.ll_login).isShown());
        login.findViewById(R.id.tv_go).performClick();
        // The intent is only checked here, not started; callers that need the main screen pass it
        // to start().
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int seconds(TextView button) {
        // Strips the " 秒" suffix, so a label of "58 秒" gives 58; a label without a number throws
        // NumberFormatException, which is why the SMS test waits for the suffix first.
        return Integer.parseInt(button.getText().toString().replace(" 秒", ""));
    }

    @Test
    public void firstStartShowsSplashThenFormWithCaptcha() throws Exception {
        // Every permission the manifest requests is denied first, so LoginActivity has to ask for
        // them and stays on the splash.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).denyPermissions(permissions);
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertTrue(login.findViewById(R.id.fl_splash).isShown());
        assertFalse(login.findViewById(R.id.ll_login).isShown());
        // The person allows the prompt.
        PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        shadowOf(app).grantPermissions(permissions);
        // new int[n] is all zeros, which is PackageManager.PERMISSION_GRANTED, so this feeds "all
        // granted" back to the activity with its own request code and permission list.
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertTrue(login.findViewById(R.id.ll_login).isShown());
        assertFalse(login.findViewById(R.id.fl_splash).isShown());
        // A non-null captcha shows that the form loaded one as it appeared.
        assertNotNull(captcha(login));
    }

    @Test
    public void passwordLoginOpensMainScreenAndSavesSession() {
        MainActivity main = login();
        assertNotNull(main);
        assertEquals("admin", saved(Constants.SP.KEY_USER_NAME));
        // The password stays off the device and out of every URL: the saved session logs in again.
        assertEquals("", saved(Constants.SP.KEY_USER_PWD));
        // Scans every URL the server recorded for the substring "password".
        assertTrue(StandInServer.urls().stream().noneMatch(url -> url.contains("password")));
        assertEquals(Constants.code, saved(Constants.SP.KEY_CODE));
        assertEquals(Constants.e, saved(Constants.SP.KEY_E));
        // Guards the two equalities above: if both Constants values and the saved values were
        // empty, those checks would pass without any session being stored.
        assertFalse(saved(Constants.SP.KEY_CODE).isEmpty() || saved(Constants.SP.KEY_E).isEmpty());
        assertEquals(true, StandInServer.user("admin").get("online"));
    }

    @Test
    public void smsLoginWithCountdown() {
        LoginActivity login = loginScreen();
        // Switches to SMS mode; the form then offers the way back to password login and hides the
        // password field.
        login.findViewById(R.id.tv_login_model).performClick();
        assertTrue(shows(login.findViewById(R.id.ll_login), "用户名密码登录"));
        assertFalse(login.findViewById(R.id.et_password).isShown());
        TextView sms = login.findViewById(R.id.tv_login_sms);
        type(login, R.id.et_username, "13800000000");
        sms.performClick();
        waitUntil(() -> sms.getText().toString().endsWith(" 秒"));
        int first = seconds(sms);
        // Accepts 56 to 60 so that ticks between the tap and the first read do not fail the test;
        // the button stays disabled while the countdown runs.
        assertTrue(first > 55 && first <= 60);
        assertFalse(sms.isEnabled());
        // A lower value proves the label counts down rather than staying fixed.
        waitUntil(() -> seconds(sms) < first);
        // The code is the one the server last issued for that number.
        type(login, R.id.edit_code, StandInServer.lastSmsCode("13800000000"));
        login.findViewById(R.id.btn_login_main).performClick();
        goOn(login);
        // The phone number belongs to admin, so the saved user name is admin, not the number.
        assertEquals("admin", saved(Constants.SP.KEY_USER_NAME));
        assertEquals("", saved(Constants.SP.KEY_USER_PWD));
        assertFalse(saved(Constants.SP.KEY_E).isEmpty());
        // The default 0 passed to getInt tells "never set" apart from the 1 that SMS login stores.
        assertEquals(1, new ZXSharedPrefUtil(Constants.SP.SP_NAME).getInt(Constants.SP.LOGIN_MODEL, 0));
    }

    @Test
    public void touristLoginThenNextStartAsTourist() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_tourist_login_main).performClick();
        goOn(login);
        // The tourist's name comes from the login itself and is read back from preferences.
        String name = saved(Constants.SP.KEY_USER_NAME);
        assertTrue(UserManager.isTouristLogin);
        assertEquals(true, StandInServer.user(name).get("tourist"));
        assertEquals(true, StandInServer.user(name).get("online"));
        // The next start logs the saved tourist session in again, without the form.
        LoginActivity again = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        goOn(again);
        // The same tourist name afterwards shows that the saved tourist logged in again, not a new
        // one.
        assertEquals(name, saved(Constants.SP.KEY_USER_NAME));
    }

    @Test
    public void nextStartLogsInWithSavedSession() {
        login();
        String code = saved(Constants.SP.KEY_CODE);
        LoginActivity again = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertTrue(again.findViewById(R.id.fl_splash).isShown());
        ImageView splash = again.findViewById(R.id.iv_splash);
        // Waits until the splash ImageView shows a 120 by 90 picture.
        waitUntil(() -> showsPicture(splash, 120, 90));
        // No tap: the countdown ends and opens the main screen; the form never shows.
        Intent next = nextStarted(again);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(again.findViewById(R.id.ll_login).isShown());
        // Logging in again from the saved session keeps the same saved code.
        assertEquals(code, saved(Constants.SP.KEY_CODE));
        // A saved session replaced meanwhile by a login elsewhere: the server's message and the form.
        StandInServer.loginElsewhere("admin");
        LoginActivity stale = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        waitUntil(() -> stale.findViewById(R.id.ll_login).isShown());
        assertEquals("账号已在另一设备登录", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(stale.findViewById(R.id.ll_login), "admin"));
        assertNotNull(captcha(stale));
    }

    @Test
    public void wrongPasswordOrCaptchaKeepsForm_weakPasswordAsksChange() {
        LoginActivity login = loginScreen();
        String captcha = captcha(login);
        submit(login, "admin", "654321", captcha);
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.ll_login).isShown());
        assertEquals("", ((TextView) login.findViewById(R.id.edit_code)).getText().toString());
        // A failed attempt clears the captcha field and loads a new captcha, compared by value
        // with the old one.
        assertFalse(captcha.equals(captcha(login)));

        LoginActivity second = loginScreen();
        // "----" serves as a captcha that does not match, while the password is right.
        submit(second, "admin", "123456", "----");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(second.findViewById(R.id.ll_login).isShown());
        assertNull(shadowOf(second).peekNextStartedActivity());
        // No activity started and admin still offline: the wrong captcha stopped the login
        // entirely.
        assertEquals(false, StandInServer.user("admin").get("online"));

        StandInServer.addUser("weak", "13900000001", "111111");
        captcha(second);
        LoginActivity third = loginScreen();
        String before = captcha(third);
        submit(third, "weak", "111111", before);
        // getMessage returns a CharSequence, hence contentEquals; the dialog must also be showing,
        // not only created.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "密码强度过低，请修改密码".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(third.findViewById(R.id.ll_login).isShown());
        // Declining the change keeps the form, loads a new captcha and opens nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(before.equals(captcha(third)));
        assertNull(shadowOf(third).peekNextStartedActivity());
    }

    @Test
    public void sessionReplacedElsewhereReturnsToLogin() {
        LoginActivity login = loginScreen();
        submit(login, "admin", "123456", captcha(login));
        Intent toMain = goOn(login);
        // The session is replaced after login but before MainActivity starts, so the main screen
        // meets a session that is already stale.
        StandInServer.loginElsewhere("admin");
        MainActivity main = start(MainActivity.class, toMain);
        Intent back = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The main screen both starts LoginActivity and finishes itself.
        assertTrue(main.isFinishing());
        LoginActivity again = start(LoginActivity.class, back);
        // showedToast searches all toasts shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("在另一设备上已登录"));
        assertTrue(again.findViewById(R.id.ll_login).isShown());
        assertTrue(shows(again.findViewById(R.id.ll_login), "admin"));
        // Logging in again from here opens the main screen.
        submit(again, "admin", "123456", captcha(again));
        goOn(again);
    }
}
