/*
 * Drives the account screens of the app (login, register, password retrieval and change, phone
 * binding and tourist upgrade) through Robolectric against StandInServer, then reads the server's
 * state back to check what each flow changed. Robolectric does not run a requested screen on its
 * own, so each flow captures the intent a screen starts for a result, starts that screen itself
 * and, once it finishes, hands its result back with receiveResult. Server replies arrive
 * asynchronously, so every step that depends on one polls with waitUntil instead of asserting at
 * once. Order matters around the captcha: it is read before the form is submitted so that
 * loginAgain can wait for the next one.
 */
package com.tortatix.ghdw.maincity.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.ui.BindPhoneActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.LoginActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.RegisterActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.RetrievePasswordActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.TouristBindPhoneActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.UserActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.UserDataActivity;
import com.tortatix.ghdw.maincity.ui.system.ui.UserRetrievePasswordActivity;
import com.zx.zxutils.util.ZXSharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import standin.ScreenTest;
import standin.server.StandInServer;

public class AccountTest extends ScreenTest {
    /**
     * The tests treat ADMIN_PHONE as the phone of the server's "admin" account, since retrieving
     * by it changes the password that checkPassword("admin", …) sees; PHONE starts unregistered,
     * as the wrong-code case asserts no user exists for it.
     */
    private static final String ADMIN_PHONE = "13800000000", PHONE = "13912345678";

    /** Taps the screen's code button and types the SMS code the server then sends to the phone. */
    private static void smsCode(Activity a, int button, int field, String phone) {
        // Keeping the previous code makes the wait require a newly sent one; without it, a second
        // request for the same phone in one test, as changePasswordInsideAppThenWhenWeak makes for
        // ADMIN_PHONE, would pass at once and type a stale code.
        String before = StandInServer.lastSmsCode(phone);
        a.findViewById(button).performClick();
        // Also waiting for the success toast means the screen has handled the server's reply
        // before the field is filled.
        waitUntil(() -> StandInServer.lastSmsCode(phone) != null && !StandInServer.lastSmsCode(phone).equals(before)
                && "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(a, field, StandInServer.lastSmsCode(phone));
    }

    private static IntentForResult startedForResult(Activity from) {
        // Peeking does not consume the recorded start, so the get below still returns it; the get
        // does consume it, so a later call sees the next one.
        waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Taps the list row showing the title (the screen's list fills after its request). */
    private static void tapRow(Activity a, int list, String title) {
        ViewGroup rows = a.findViewById(list);
        // The list fills only after its request returns, so the loop runs only once some row shows
        // the title; only the first matching row is tapped.
        waitUntil(() -> shows(rows, title));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), title)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
    }

    /** Taps the policy link: its page opens in the web page screen and the server serves it. */
    private static void opensPolicy(Activity a, int link) throws Exception {
        a.findViewById(link).performClick();
        // nextStarted comes from ScreenTest; the web page screen receives its address through the
        // HtmlBean extra under the key "htmlBean".
        HtmlBean html = (HtmlBean) nextStarted(a).getSerializableExtra("htmlBean");
        // Fetching the address over HTTP checks that the server actually serves a page containing
        // the privacy policy title, not just that a screen opened.
        try (InputStream in = new URL(html.getUrlPath()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }
    }

    /** Waits for the screen to close and hands its result to the screen that started it. */
    private static int finishInto(Activity child, Activity parent, IntentForResult request) {
        waitUntil(child::isFinishing);
        // request.intent identifies the pending request to the parent, which then runs its result
        // handling with the child's code and data; the code is returned so callers can assert it.
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return shadowOf(child).getResultCode();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The captcha the login screen shows now (waits for its first one). */
    private static String captcha() {
        // Only the first captcha is awaited; a later refresh is awaited by loginAgain instead.
        waitUntil(() -> StandInServer.captchaCode() != null);
        return StandInServer.captchaCode();
    }

    /** Logs in from the filled login form once its new captcha has arrived. */
    private static void loginAgain(LoginActivity login, String captchaBefore) {
        // Waits until the server holds a captcha other than the one read before the flow, so the
        // value typed is the one the login screen now expects.
        waitUntil(() -> !Objects.equals(captchaBefore, StandInServer.captchaCode()));
        type(login, R.id.edit_code, StandInServer.captchaCode());
        login.findViewById(R.id.btn_login_main).performClick();
    }

    @Test
    public void registerFillsLoginForm() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_register_main).performClick();
        IntentForResult request = startedForResult(login);
        // The login screen must ask with the register screen's own request code, or its result
        // handling would not fill the form.
        assertEquals(RegisterActivity.REQUEST_CODE_REGISTER, request.requestCode);
        RegisterActivity reg = start(RegisterActivity.class, request.intent);
        type(reg, R.id.et_register_phone, PHONE);
        smsCode(reg, R.id.tv_register_codeBtn, R.id.et_register_code, PHONE);
        opensPolicy(reg, R.id.tv_register_relief);
        type(reg, R.id.et_register_pwd, "qwe789");
        type(reg, R.id.et_register_confirm_pwd, "qwe789");
        type(reg, R.id.et_register_truename, "张三");
        reg.findViewById(R.id.iv_register_checkbox).performClick();
        // Read before submitting so that loginAgain can tell when the login screen's captcha has
        // been renewed.
        String captcha = captcha();
        reg.findViewById(R.id.btn_register_do).performClick();
        assertEquals(RegisterActivity.RESULT_CODE_REGISTER, finishInto(reg, login, request));
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.checkPassword(PHONE, "qwe789"));
        // The register result fills the login form with the new phone and password, so logging in
        // below needs only the captcha.
        assertEquals(PHONE, text(login, R.id.et_username));
        assertEquals("qwe789", text(login, R.id.et_password));
        loginAgain(login, captcha);
        // tv_go becoming visible is what this test takes as the sign that the login succeeded.
        waitUntil(() -> login.findViewById(R.id.tv_go).isShown());
    }

    @Test
    public void retrievePasswordFromLogin() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_retrieve_password).performClick();
        IntentForResult request = startedForResult(login);
        RetrievePasswordActivity r = start(RetrievePasswordActivity.class, request.intent);
        type(r, R.id.et_phone, ADMIN_PHONE);
        smsCode(r, R.id.tv_codeBtn, R.id.et_code, ADMIN_PHONE);
        type(r, R.id.et_new_pwd, "abc789");
        type(r, R.id.et_confirm_new_pwd, "abc789");
        String captcha = captcha();
        r.findViewById(R.id.btn_retrieve).performClick();
        assertEquals(RetrievePasswordActivity.RESULT_CODE_RETRIEVE, finishInto(r, login, request));
        assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(ADMIN_PHONE, text(login, R.id.et_username));
        // The old admin password no longer works, so the reset reached the server account the
        // phone belongs to.
        assertFalse(StandInServer.checkPassword("admin", "123456"));
        loginAgain(login, captcha);
        waitUntil(() -> login.findViewById(R.id.tv_go).isShown());
    }

    @Test
    public void changePasswordInsideAppThenWhenWeak() {
        login();
        UserDataActivity data = start(UserDataActivity.class, new Intent(app, UserDataActivity.class));
        tapRow(data, R.id.recyclerView, "修改密码");
        IntentForResult request = startedForResult(data);
        // 6000 is the request code the user data screen uses for the change-password row.
        assertEquals(6000, request.requestCode);
        UserRetrievePasswordActivity u = start(UserRetrievePasswordActivity.class, request.intent);
        assertEquals("修改密码", text(u, R.id.tv_title));
        type(u, R.id.et_phone, ADMIN_PHONE);
        smsCode(u, R.id.tv_codeBtn, R.id.et_code, ADMIN_PHONE);
        type(u, R.id.et_new_pwd, "111111");
        type(u, R.id.et_confirm_new_pwd, "111111");
        u.findViewById(R.id.btn_retrieve).performClick();
        waitUntil(u::isFinishing);
        assertEquals("密码重置成功,请重新登录！", ShadowToast.getTextOfLatestToast());
        // 6001 is the result for a successful change; the local login is then cleared and the
        // server marks the account offline.
        assertEquals(6001, shadowOf(u).getResultCode());
        assertNull(UserManager.getInstance().getLoginBean());
        assertTrue(StandInServer.checkPassword("admin", "111111"));
        assertEquals(false, StandInServer.user("admin").get("online"));

        // Logging in again with the weak password: the weak-password dialog leads to the forced change.
        String captcha = captcha();
        // The captcha is read just above, before this login screen opens, so loginAgain waits for
        // the one this screen requests.
        LoginActivity login = loginScreen();
        assertEquals(ADMIN_PHONE, text(login, R.id.et_username));
        // The form comes up with the phone and the weak password already filled, which is what
        // lets loginAgain submit without typing them.
        assertEquals("111111", text(login, R.id.et_password));
        loginAgain(login, captcha);
        // The login is accepted only as far as a dialog asking for a stronger password; the wait
        // matches both its showing state and its message.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "密码强度过低，请修改密码".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The positive button leads to the same change-password screen, started for a result from
        // the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        IntentForResult forced = startedForResult(login);
        UserRetrievePasswordActivity f = start(UserRetrievePasswordActivity.class, forced.intent);
        // The title tells the forced mode apart from the in-app change checked earlier ("修改密码").
        assertEquals("强制修改密码", text(f, R.id.tv_title));
        type(f, R.id.et_phone, ADMIN_PHONE);
        smsCode(f, R.id.tv_codeBtn, R.id.et_code, ADMIN_PHONE);
        type(f, R.id.et_new_pwd, "xyz456");
        type(f, R.id.et_confirm_new_pwd, "xyz456");
        f.findViewById(R.id.btn_retrieve).performClick();
        // 7001 is the forced change's success code; handling it puts the new password into the
        // login form.
        assertEquals(7001, finishInto(f, login, forced));
        assertEquals("xyz456", text(login, R.id.et_password));
        assertTrue(StandInServer.checkPassword("admin", "xyz456"));
    }

    @Test
    public void bindPhoneFromUserData() {
        login();
        UserDataActivity data = start(UserDataActivity.class, new Intent(app, UserDataActivity.class));
        tapRow(data, R.id.recyclerView, "手机号");
        IntentForResult request = startedForResult(data);
        // 3000 is the request code the user data screen uses for the phone row.
        assertEquals(3000, request.requestCode);
        BindPhoneActivity b = start(BindPhoneActivity.class, request.intent);
        type(b, R.id.et_phone, PHONE);
        smsCode(b, R.id.tv_codeBtn, R.id.et_code, PHONE);
        b.findViewById(R.id.btn_retrieve).performClick();
        waitUntil(b::isFinishing);
        assertEquals("绑定手机成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3001, shadowOf(b).getResultCode());
        assertEquals(PHONE, StandInServer.user("admin").get("mobile"));
        // Besides the server record, the saved user name in shared preferences becomes the new
        // phone.
        assertEquals(PHONE, new ZXSharedPrefUtil(Constants.SP.SP_NAME).getString(Constants.SP.KEY_USER_NAME));
        // Feeding the 3001 result back makes the user data screen finish itself with 4001.
        shadowOf(data).receiveResult(request.intent, 3001, null);
        assertEquals(4001, shadowOf(data).getResultCode());
        assertTrue(data.isFinishing());
    }

    @Test
    public void touristUpgradesWithPhone() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_tourist_login_main).performClick();
        waitUntil(() -> login.findViewById(R.id.tv_go).isShown());
        // The tourist's generated name is kept so the test can check that account is gone after
        // the upgrade.
        String tourist = UserManager.getInstance().getLoginBean().getUserinfo().getName();
        UserActivity user = start(UserActivity.class, new Intent(app, UserActivity.class));
        tapRow(user, R.id.rv_user_action, "用户信息");
        IntentForResult request = startedForResult(user);
        TouristBindPhoneActivity t = start(TouristBindPhoneActivity.class, request.intent);
        type(t, R.id.et_phone, PHONE);
        smsCode(t, R.id.tv_codeBtn, R.id.et_code, PHONE);
        opensPolicy(t, R.id.tv_register_relief);
        type(t, R.id.et_pwd, "qwe789");
        type(t, R.id.et_confirm_pwd, "qwe789");
        type(t, R.id.et_truename, "李四");
        t.findViewById(R.id.cb_register_checkbox).performClick();
        t.findViewById(R.id.btn_retrieve).performClick();
        assertEquals(3001, finishInto(t, user, request));
        assertEquals("绑定手机成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(user.isFinishing());
        // Once the upgrade returns 3001, the user screen finishes with 2001.
        assertEquals(2001, shadowOf(user).getResultCode());
        // The upgrade replaces the tourist record with one under the phone, marked as not a
        // tourist and holding the new password.
        assertNull(StandInServer.user(tourist));
        assertEquals(false, StandInServer.user(PHONE).get("tourist"));
        assertTrue(StandInServer.checkPassword(PHONE, "qwe789"));
    }

    @Test
    public void mistakesShowTheScreensMessages() {
        // Register with a wrong SMS code: the server's error, no account.
        RegisterActivity reg = start(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        // A real code is requested first, so the failure comes from the server's check, not from
        // an empty field.
        type(reg, R.id.et_register_phone, PHONE);
        smsCode(reg, R.id.tv_register_codeBtn, R.id.et_register_code, PHONE);
        // The wrong code differs from the real one in its first digit: a real code starting with 9
        // gets "000000", any other gets "999999".
        type(reg, R.id.et_register_code, StandInServer.lastSmsCode(PHONE).startsWith("9") ? "000000" : "999999");
        type(reg, R.id.et_register_pwd, "qwe789");
        type(reg, R.id.et_register_confirm_pwd, "qwe789");
        type(reg, R.id.et_register_truename, "张三");
        reg.findViewById(R.id.iv_register_checkbox).performClick();
        reg.findViewById(R.id.btn_register_do).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the error, and the server keeps no account for the phone.
        assertFalse(reg.isFinishing());
        assertNull(StandInServer.user(PHONE));

        // Retrieve with an empty phone: nothing sent.
        RetrievePasswordActivity r = start(RetrievePasswordActivity.class, new Intent(app, RetrievePasswordActivity.class));
        // With no phone typed, the screen stops before any request, so the toast appears at once
        // and no wait is needed.
        r.findViewById(R.id.tv_codeBtn).performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());

        // Change password with passwords that differ: the password stays.
        UserRetrievePasswordActivity u = start(UserRetrievePasswordActivity.class,
                new Intent(app, UserRetrievePasswordActivity.class).putExtra("type", "0"));
        type(u, R.id.et_phone, ADMIN_PHONE);
        type(u, R.id.et_code, "123456");
        type(u, R.id.et_new_pwd, "abc789");
        type(u, R.id.et_confirm_new_pwd, "abc780");
        u.findViewById(R.id.btn_retrieve).performClick();
        // The mismatch is caught on the screen before any request, so the admin password keeps its
        // starting value.
        assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.checkPassword("admin", "123456"));

        // Bind phone with a malformed number, tourist upgrade with no phone.
        BindPhoneActivity b = start(BindPhoneActivity.class, new Intent(app, BindPhoneActivity.class));
        // Seven digits fail the screen's format check, so no code is sent.
        type(b, R.id.et_phone, "1380000");
        b.findViewById(R.id.tv_codeBtn).performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        TouristBindPhoneActivity t = start(TouristBindPhoneActivity.class, new Intent(app, TouristBindPhoneActivity.class));
        // Submitting an empty form shows the missing-phone message first.
        t.findViewById(R.id.btn_retrieve).performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyLinkOpensNothingWhileItsAddressIsMissing() {
        System.setProperty("http.proxyPort", "1"); // the server is out of reach, so the address never arrives
        for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, TouristBindPhoneActivity.class)) {
            // Clearing the toasts keeps the first screen's network error from satisfying the
            // second screen's wait.
            ShadowToast.reset();
            Activity a = start(screen, new Intent(app, screen));
            // The network error toast shows the screen's request for the policy address has
            // failed.
            waitUntil(() -> ShadowToast.showedToast("网络连接失败，请检查网络"));
            a.findViewById(R.id.tv_register_relief).performClick();
            // With no address, tapping the link starts no screen at all.
            assertNull(shadowOf(a).peekNextStartedActivity());
        }
    }
}
