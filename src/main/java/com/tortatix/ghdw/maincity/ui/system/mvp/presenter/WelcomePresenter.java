/*
 * Drives the login screen through mModel requests, each bound to the view's lifecycle with
 * RxHelper.bindToLifecycle and handled by a BaseResponseSubscriber. Password login stores the
 * session and then checks the password's strength, and only a strong one goes on. SMS login stores
 * the session and goes on at once. Tourist and saved-session logins all pass through loginAuth,
 * which first writes the code and key into the shared Constants. Going on means fetching the base
 * map list in onLoginSucceed, saving it, and only then telling the view; a failure at any step
 * ends in onLoginFailed.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.bean.LoginBean;
import com.tortatix.ghdw.maincity.ui.system.bean.TouristLoginBean;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.WelcomeContract;
import com.frame.zxmvp.baserx.RxHelper;
import com.zx.zxutils.util.ZXSharedPrefUtil;

import java.util.List;
import java.util.Map;

/**
 * Login presenter. Login errors go to onLoginError, which decides about auto login by the code;
 * the base subscriber's relogin handling is not used here, since this already is the login screen.
 */
public class WelcomePresenter extends WelcomeContract.Presenter {

    /**
     * Asks for an SMS code for the phone; the view hears of success only through onCodeSendResult.
     */
    @Override
    public void sendCode(String phone) {
        mModel.sendCode(ApiParamUtil.getCheckCode(phone))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<Object>(mContext, mView) {
                    @Override
                    protected void _onNext(Object o) {
                        // The raw envelope arrives here; only code "20000" means the SMS was sent.
                        Map<?, ?> result = (Map<?, ?>) o;
                        // String.valueOf turns a missing code into "null" and any other value into
                        // its text, so only a code whose text is exactly "20000" counts as sent;
                        // everything else shows the envelope's message.
                        if ("20000".equals(String.valueOf(result.get("code")))) {
                            mView.onCodeSendResult();
                        } else {
                            mView.showToast(String.valueOf(result.get("message")));
                        }
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        // Unlike the login callbacks, this one keeps the base subscriber's own
                        // error handling and then also shows the message.
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void doLoginPassword(String name, final String pwd, String checkCode) {
        // Name, password and check code go out in one request; pwd is final so the callbacks below
        // can keep it.
        mModel.login(ApiParamUtil.getLoginParams(name, pwd, checkCode))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<LoginBean>(mContext, mView) {
                    @Override
                    protected void _onNext(LoginBean loginBean) {
                        // code and e are taken from the bean and the password in this mode.
                        UserManager.getInstance().setLoginData(UserManager.LOGON_MODEL.Password, loginBean, pwd, null, null);
                        // The strength is checked only after the session is stored, and the view
                        // hears nothing of the login until that check answers.
                        verifyPasswordStrength(pwd);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        // Any error of the login request itself goes straight to onLoginFailed,
                        // and the strength check is never made.
                        onLoginFailed(code, msg);
                    }
                });
    }

    /**
     * A weak password (false) asks the user to change it before going on.
     */
    private void verifyPasswordStrength(String pwd) {
        mModel.verifyPasswordStrength(ApiParamUtil.verifyPasswordStrength(pwd))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<Boolean>(mContext, mView) {
                    @Override
                    protected void _onNext(Boolean strong) {
                        // Boolean.TRUE.equals treats a null answer like false, so a missing result
                        // also forces the password change.
                        if (Boolean.TRUE.equals(strong)) {
                            onLoginSucceed(false);
                        } else {
                            // On this branch the map list is not fetched and the view gets no
                            // onLoginSucceed, while the stored session stays.
                            mView.onForceChangePassword();
                        }
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        // A failed strength check reports a login error even though the login
                        // request itself succeeded.
                        onLoginFailed(code, msg);
                    }
                });
    }

    @Override
    public void doLoginSms(String phone, String smsCode) {
        mModel.login(ApiParamUtil.getLoginSmsParams(phone, smsCode))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<LoginBean>(mContext, mView) {
                    @Override
                    protected void _onNext(LoginBean loginBean) {
                        // Unlike password mode, the session pair comes from the user info of the
                        // response and no password is kept.
                        UserManager.getInstance().setLoginData(UserManager.LOGON_MODEL.Sms, loginBean, "",
                                loginBean.getUserinfo().getCode(), loginBean.getUserinfo().getE());
                        // SMS login skips the strength check, as there is no password to test.
                        onLoginSucceed(false);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        onLoginFailed(code, msg);
                    }
                });
    }

    @Override
    public void doLoginTourist() {
        // A tourist login first gets a fresh session pair and then needs a second request, made by
        // loginAuth.
        mModel.touristLogin(ApiParamUtil.touristLogin())
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<TouristLoginBean>(mContext, mView) {
                    @Override
                    protected void _onNext(TouristLoginBean touristBean) {
                        // The new tourist session is then logged in like a saved one.
                        loginAuth(UserManager.LOGON_MODEL.Tourist, "", touristBean.getCode(), touristBean.getE(), false);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        onLoginFailed(code, msg);
                    }
                });
    }

    /**
     * The three saved-session entries differ only in the mode passed and in the password kept for
     * password mode.
     */
    @Override
    public void doLoginAuthPassword(String userName, String pwd, String code, String key) {
        loginAuth(UserManager.LOGON_MODEL.Password, pwd, code, key, true);
    }

    @Override
    public void doLoginAuthSms(String userName, String code, String key) {
        loginAuth(UserManager.LOGON_MODEL.Sms, "", code, key, true);
    }

    @Override
    public void doLoginAuthTourist(String userName, String code, String key) {
        loginAuth(UserManager.LOGON_MODEL.Tourist, "", code, key, true);
    }

    /**
     * Logs in with a session (code, key): they go out as the base params of loginAuth.
     */
    private void loginAuth(final UserManager.LOGON_MODEL model, final String pwd, final String code, final String key, final boolean isAutoLogon) {
        // These shared fields are written before getLoginAuthParams runs on the next line, and
        // nothing here resets them when the login then fails.
        Constants.code = code;
        Constants.e = key;
        mModel.login(ApiParamUtil.getLoginAuthParams())
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<LoginBean>(mContext, mView) {
                    @Override
                    protected void _onNext(LoginBean loginBean) {
                        // The pair that was sent is stored with the result, not one from the
                        // response, so the stored session matches Constants.
                        UserManager.getInstance().setLoginData(model, loginBean, pwd, code, key);
                        onLoginSucceed(isAutoLogon);
                    }

                    @Override
                    public void _onError(int errorCode, String msg) {
                        onLoginFailed(errorCode, msg);
                    }
                });
    }

    /**
     * The base maps are saved (MAP_URLS) before the main screen opens, since the map reads them as it starts.
     */
    private void onLoginSucceed(final boolean isAutoLogon) {
        // By the time this runs setLoginData has already been given the session, so a failure of
        // the map list reports a login error with that call already made.
        mModel.getMapUrl(ApiParamUtil.getMapUrlDataInfo())
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<List<MapDataBean>>(mContext, mView) {
                    @Override
                    protected void _onNext(List<MapDataBean> mapUrls) {
                        new ZXSharedPrefUtil(Constants.SP.SP_NAME).putList(Constants.SP.MAP_URLS, mapUrls);
                        // isAutoLogon comes through unchanged: false for fresh logins, tourist
                        // included, and true for the three doLoginAuth entries.
                        mView.onLoginSucceed(isAutoLogon);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        onLoginFailed(code, msg);
                    }
                });
    }

    /**
     * The code and message are those of whichever step failed, so they may come from the strength
     * check or the map list rather than the login request.
     */
    private void onLoginFailed(int code, String msg) {
        mView.showToast(msg);
        mView.onLoginError(code, msg);
    }
}
