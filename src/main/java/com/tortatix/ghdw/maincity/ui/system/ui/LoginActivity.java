/*
 * Drives the login screen: on start it clears and recreates local folders, asks for location and
 * storage permissions, and once they are granted tries an automatic login from saved credentials
 * or else shows the manual form. The form has two modes stored in shared preferences under
 * LOGIN_MODEL: 0 uses user name, password and image code, and 1 uses phone and SMS code. Input
 * events go to the WelcomePresenter, and the WelcomeContract.View callbacks handle the outcomes.
 * Success runs a five-second splash countdown that ends in autoLogin, while failure cancels it and
 * restores the form. Two RxJava disposables hold the SMS resend timer and the splash countdown,
 * and the mode switch, the error handler and onDestroy dispose them.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_library.utils.DeviceUtils;
import com.tortatix.component_library.utils.FileUtils;
import com.tortatix.component_library.utils.glide.GlideApp;
import com.tortatix.component_library.utils.permission.PermissionUtils;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.WelcomeContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.WelcomeModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.WelcomePresenter;
import com.frame.zxmvp.commonutils.NetWorkUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.zx.zxutils.ZXApp;
import com.zx.zxutils.util.ZXFileUtil;
import com.zx.zxutils.util.ZXSystemUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * @file LoginActivity.java
 * @brief 登录页面
 * @details 登录页面
 */

public class LoginActivity extends BaseActivity<WelcomePresenter, WelcomeModel> implements WelcomeContract.View {

    /**
     * Three states for isAutoLogon. autoLogin blocks the jump to MainActivity only for
     * CODE_ERROR_AUTO_LOGON, so CODE_YES and CODE_NO both let it proceed.
     */
    private static int CODE_YES_AUTO_LOGON = 0;
    private static int CODE_NO_AUTO_LOGON = 1;
    private static int CODE_ERROR_AUTO_LOGON = 2;

    /**
     * Opens this screen and passes isError, which initView reads to choose the "logged in on
     * another device" branch in loginIn. When isFinishFrom is true, the calling activity is
     * finished.
     */
    public static void startAction(Activity from, boolean isFinishFrom, boolean isError) {
        if (isFinishFrom) {
            from.finish();
        }
        Intent it = new Intent(from, LoginActivity.class);
        it.putExtra("isError", isError);
        from.startActivity(it);
        if (isFinishFrom) {
            from.finish();
        }
    }

    /**
     * Starts as CODE_NO_AUTO_LOGON. loginIn, onLoginSucceed and onLoginError overwrite it, and
     * autoLogin reads it when the countdown ends or the skip button is tapped.
     */
    private int isAutoLogon = CODE_NO_AUTO_LOGON;
    /**
     * Copied from the "isError" intent extra in initView, and false when the extra is absent.
     */
    private boolean isError;
    /**
     * Time of the previous back press from SystemClock.elapsedRealtime. The initial 0 means the
     * first press almost always only shows the toast.
     */
    private long triggerAtTimefirst = 0;

    /*自动登录*/
    private FrameLayout mFlSplash;
    private ImageView mIvSplash;
    private TextView mTvGo;

    /*手动登录*/
    private LinearLayout mLlLogin;
    private EditText mEditLoginName;
    private EditText mEditLoginPassword;
    private EditText mEditCode;
    private TextView mTvLoginSms;
    private ImageView mIvLoginCode;
    private TextView mTvLoginModel;
    private TextView mTvRetrievePassword;
    private TextView mTvTouristLoginMain;
    private Button mBtnLoginMain;
    private Button mBtnRegisterMain;

    /**
     * 发送验证码计时器
     */
    private Disposable mSendSmsDisposable;
    /**
     * 倒计时计时器
     */
    private Disposable mLoginSuccessDisposable;


    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initFindViewByIdView() {
        // The splash frame (mFlSplash, mIvSplash, mTvGo) and the manual login form (mLlLogin and
        // its children) share one layout. The code switches between them by setting one VISIBLE
        // and the other GONE.
        mFlSplash = findViewById(R.id.fl_splash);
        mIvSplash = findViewById(R.id.iv_splash);
        mTvGo = findViewById(R.id.tv_go);

        mLlLogin = findViewById(R.id.ll_login);
        mEditLoginName = findViewById(R.id.et_username);
        mEditLoginPassword = findViewById(R.id.et_password);
        mEditCode = findViewById(R.id.edit_code);
        mTvLoginSms = findViewById(R.id.tv_login_sms);
        mIvLoginCode = findViewById(R.id.iv_login_code);
        mTvLoginModel = findViewById(R.id.tv_login_model);
        mTvRetrievePassword = findViewById(R.id.tv_retrieve_password);
        mTvTouristLoginMain = findViewById(R.id.tv_tourist_login_main);
        mBtnLoginMain = findViewById(R.id.btn_login_main);
        mBtnRegisterMain = findViewById(R.id.btn_register_main);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before loginIn runs, since that method branches on it.
        isError = getIntent().getBooleanExtra("isError", false);

        // Global paths are set on every start. From API 24 (N) up, the ini path is the app's
        // private files dir; below that, it is a folder on external storage.
        Constants.LOCAL_PATH = ZXSystemUtil.getSDCardPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Constants.INI_PATH = getFilesDir().getPath();
        } else {
            Constants.INI_PATH = Environment.getExternalStorageDirectory() + File.separator + "MaincityMap";
        }
        // The apk, cache and online folders are deleted on every launch. The cache and zip folders
        // are then created again, so the cache folder always starts empty.
        ZXFileUtil.deleteFiles(Constants.getApkPath());
        ZXFileUtil.deleteFiles(Constants.getCachePath());
        ZXFileUtil.deleteFiles(Constants.getOnlinePath());

        FileUtils.createOrExistsDir(Constants.getCachePath());
        FileUtils.createOrExistsDir(Constants.getZipPath());

        //根据保存的登录模式设置界面
        if (mSharedPrefUtil.getInt(Constants.SP.LOGIN_MODEL, 0) == 0) {
            mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.login_name), null, null, null);
            mEditLoginName.setHint("请输入用户名/手机号");
            mEditLoginPassword.setVisibility(View.VISIBLE);
            mIvLoginCode.setVisibility(View.VISIBLE);
            mTvLoginSms.setVisibility(View.INVISIBLE);
            mTvLoginModel.setText("手机验证码登录");
        } else {
            mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.system_login_ic_phone), null, null, null);
            mEditLoginName.setHint("请输入手机号");
            mEditLoginPassword.setVisibility(View.GONE);
            mIvLoginCode.setVisibility(View.INVISIBLE);
            mTvLoginSms.setVisibility(View.VISIBLE);
            mTvLoginModel.setText("用户名密码登录");
        }

        // The skip button drops both timers first, so a running countdown cannot call autoLogin a
        // second time. throttleFirst ignores further taps for 2 seconds.
        RxView.clicks(mTvGo).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (mSendSmsDisposable != null && !mSendSmsDisposable.isDisposed()) {
                mSendSmsDisposable.dispose();
            }
            if (mLoginSuccessDisposable != null && !mLoginSuccessDisposable.isDisposed()) {
                mLoginSuccessDisposable.dispose();
            }
            autoLogin();
        });
        // Tapping the image code asks for a fresh image only when the network is up. Offline, it
        // shows a toast and puts the default code bitmap back.
        RxView.clicks(mIvLoginCode).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (NetWorkUtils.isNetConnected(mContext)) {
                getChaCode();
            } else {
                showToast("暂无网络连接");
                GlideApp.with(ZXApp.getContext()).load(R.mipmap.system_login_code).into(mIvLoginCode);
            }
        });
        // Sends the phone field text as is. onCodeSendResult then starts the 60-second resend
        // lock.
        RxView.clicks(mTvLoginSms).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> mPresenter.sendCode(mEditLoginName.getText().toString()));
        // Flips the saved mode between 0 and 1 and rebuilds the form to match. The new value is
        // written right away, so a later tap on the login button reads the new mode. Switching to
        // mode 0 also loads a new image code.
        RxView.clicks(mTvLoginModel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (mSharedPrefUtil.getInt(Constants.SP.LOGIN_MODEL, 0) == 0) {
                mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.system_login_ic_phone), null, null, null);
                mEditLoginName.setHint("请输入手机号");
                mEditLoginPassword.setVisibility(View.GONE);
                mEditCode.setText("");
                mIvLoginCode.setVisibility(View.INVISIBLE);
                mTvLoginSms.setVisibility(View.VISIBLE);
                mTvLoginModel.setText("用户名密码登录");
                mSharedPrefUtil.putInt(Constants.SP.LOGIN_MODEL, 1);
            } else {
                mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.login_name), null, null, null);
                mEditLoginName.setHint("请输入用户名/手机号");
                mEditLoginPassword.setVisibility(View.VISIBLE);
                mIvLoginCode.setVisibility(View.VISIBLE);
                mTvLoginSms.setVisibility(View.INVISIBLE);
                mTvLoginModel.setText("手机验证码登录");
                mSharedPrefUtil.putInt(Constants.SP.LOGIN_MODEL, 0);
                getChaCode();
            }
            // The password is cleared and any SMS resend timer is stopped in both directions. The
            // SMS button is then re-enabled with its initial label, so a half-finished countdown
            // does not carry over into the next mode.
            mEditLoginPassword.setText("");
            if (mSendSmsDisposable != null) {
                mSendSmsDisposable.dispose();
            }
            mTvLoginSms.setEnabled(true);
            mTvLoginSms.setText("获取验证码");
        });
        RxView.clicks(mTvRetrievePassword).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> RetrievePasswordActivity.startAction((Activity) mContext, false));
        RxView.clicks(mTvTouristLoginMain).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> mPresenter.doLoginTourist());
        //登录
        RxView.clicks(mBtnLoginMain).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> {
            DeviceUtils.hideSoftInput(mEditLoginPassword);
            if (mSharedPrefUtil.getInt(Constants.SP.LOGIN_MODEL, 0) == 0) {
                mPresenter.doLoginPassword(mEditLoginName.getText().toString(), mEditLoginPassword.getText().toString(), mEditCode.getText().toString());
            } else {
                mPresenter.doLoginSms(mEditLoginName.getText().toString(), mEditCode.getText().toString());
            }
        });
        //注册
        RxView.clicks(mBtnRegisterMain).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> RegisterActivity.startAction((Activity) mContext, false));

        // loginIn runs only from the granted callback, so the automatic login and the choice
        // between splash and form wait until all four permissions are granted.
        PermissionUtils.newBuilder()
                .requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setOnGrantedListener(() -> {
                    loginIn();
                }).builder(mContext);
    }

    /**
     * 获取登录验证码
     */
    private void getChaCode() {
        // The old code text is cleared so it cannot be sent with a new image.
        mEditCode.setText("");
        // Memory and disk caching are both turned off, so each call fetches a new image instead of
        // reusing an old one. Placeholder and error both show the default code bitmap. Both
        // listener methods return false, which lets Glide set the result on the target as usual.
        GlideApp.with(ZXApp.getContext()).load("http://app-server.example/zhsq_business/app/apiv5.do?method=getChaCode").apply(new RequestOptions().placeholder(R.mipmap.system_login_code).error(R.mipmap.system_login_code).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).transition(new DrawableTransitionOptions().crossFade()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(mIvLoginCode);
    }

    /**
     * Picks between automatic login and the manual form using saved name, password, code and key.
     * Automatic login needs name, code and key to be non-empty. It hides the form and shows the
     * splash before calling the presenter, and the outcome then comes back through onLoginSucceed
     * or onLoginError.
     */
    private void loginIn() {
        String userName = mSharedPrefUtil.getString(Constants.SP.KEY_USER_NAME);
        String userPwd = mSharedPrefUtil.getString(Constants.SP.KEY_USER_PWD);
        String code = mSharedPrefUtil.getString(Constants.SP.KEY_CODE);
        String key = mSharedPrefUtil.getString(Constants.SP.KEY_E);

        //单点登录
        if (isError) {
            if (!TextUtils.isEmpty(userName)) {
                //在另一设备登录自动登录失败
                isAutoLogon = CODE_NO_AUTO_LOGON;

                if (mSharedPrefUtil.getInt(Constants.SP.LOGIN_MODEL, 0) == 0) {
                    mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.login_name), null, null, null);
                    mEditLoginName.setHint("请输入用户名/手机号");
                    mEditLoginPassword.setVisibility(View.VISIBLE);
                    mIvLoginCode.setVisibility(View.VISIBLE);
                    mTvLoginSms.setVisibility(View.INVISIBLE);
                    mTvLoginModel.setText("手机验证码登录");
                    getChaCode();
                } else {
                    mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.system_login_ic_phone), null, null, null);
                    mEditLoginName.setHint("请输入手机号");
                    mEditLoginPassword.setVisibility(View.GONE);
                    mIvLoginCode.setVisibility(View.INVISIBLE);
                    mTvLoginSms.setVisibility(View.VISIBLE);
                    mTvLoginModel.setText("用户名密码登录");
                }

                if (!TextUtils.isEmpty(userName)) {
                    mEditLoginName.setText(userName);
                }
                if (!TextUtils.isEmpty(userPwd)) {
                    mEditLoginPassword.setText(userPwd);
                }
                mLlLogin.setVisibility(View.VISIBLE);
                mFlSplash.setVisibility(View.GONE);

                getChaCode();

                showToast("在另一设备上已登录");
            }
        } else {
            // The tourist flag chooses tourist authentication. For example, with name, code and
            // key all saved, doLoginAuthTourist runs; if any of them is empty, the form and a
            // fresh image code are shown instead.
            if (mSharedPrefUtil.getBool(Constants.SP.KEY_USER_TOURIST, false)) {
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(key)) {
                    mLlLogin.setVisibility(View.GONE);
                    mFlSplash.setVisibility(View.VISIBLE);
                    isAutoLogon = CODE_YES_AUTO_LOGON;
                    mPresenter.doLoginAuthTourist(userName, code, key);
                } else {
                    isAutoLogon = CODE_NO_AUTO_LOGON;
                    mLlLogin.setVisibility(View.VISIBLE);
                    mFlSplash.setVisibility(View.GONE);
                    getChaCode();
                }
            } else {
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(key)) {
                    mLlLogin.setVisibility(View.GONE);
                    mFlSplash.setVisibility(View.VISIBLE);
                    isAutoLogon = CODE_YES_AUTO_LOGON;
                    // An empty saved password means the last login used SMS, so SMS authentication
                    // is used; otherwise password authentication is used. Both reuse the saved
                    // code and key.
                    if (TextUtils.isEmpty(userPwd)) {
                        mPresenter.doLoginAuthSms(userName, code, key);
                    } else {
                        mPresenter.doLoginAuthPassword(userName, userPwd, code, key);
                    }
                } else {
                    isAutoLogon = CODE_NO_AUTO_LOGON;
                    // Fills the form with what was saved and puts the cursor after the name.
                    mEditLoginName.setText(userName);
                    mEditLoginName.setSelection(userName.length());
                    mEditLoginPassword.setText(userPwd);
                    mLlLogin.setVisibility(View.VISIBLE);
                    mFlSplash.setVisibility(View.GONE);
                    getChaCode();
                }
            }
        }
    }

    /**
     * 倒计时
     */
    private void countdown() {
        // The SMS timer is no longer needed once login has succeeded, so it is stopped before the
        // splash timer starts.
        if (mSendSmsDisposable != null) {
            mSendSmsDisposable.dispose();
        }
        // The saved image path is appended to the server base URL. An empty path, or a failed
        // load, shows the bundled splash image.
        String imagePath = mSharedPrefUtil.getString(Constants.SP.KEY_IMAGE_PATH);
        if (!TextUtils.isEmpty(imagePath)) {
            // For device brands whose name contains a given string, the image loads with no
            // crossfade, error image or listener. All other devices get the crossfade and
            // fallback.
            if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().contains("oppo")) {
                Glide.with(this).load("http://app-server.example/zhsq_business" + imagePath).into(mIvSplash);
            } else {
                Glide.with(this).load("http://app-server.example/zhsq_business" + imagePath).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().error(R.mipmap.splash)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mFlSplash.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(mIvSplash);
            }
        } else {
            mFlSplash.setVisibility(View.VISIBLE);
            mIvSplash.setImageResource(R.mipmap.splash);
        }
        // Emits 0 to 5 once per second, starting at once, and maps each value to 5 minus it. The
        // label therefore counts 5, 4, 3, 2, 1, 0 and onComplete calls autoLogin about five
        // seconds after the start.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(6)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return 5 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored here so that the skip button, onLoginError and onDestroy can
                        // cancel the countdown before it reaches autoLogin.
                        mLoginSuccessDisposable = d;

                        // Shows the skip button as soon as the countdown is subscribed.
                        mTvGo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mTvGo.setText(" 立即进去 " + aLong + " ");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs only if the countdown was not disposed first. A skip tap or a login
                        // error disposes it, which stops autoLogin from being called twice or
                        // after a failure.
                        autoLogin();
                    }
                });
    }

    @Override
    public void onCodeSendResult() {
        // A running resend timer is disposed so that two countdowns never write to the same
        // button.
        if (mSendSmsDisposable != null && !mSendSmsDisposable.isDisposed()) {
            mSendSmsDisposable.dispose();
        }
        // take(61) with 60 minus the tick gives the labels 60 down to 0. That is about one minute
        // with the button disabled, after which it is re-enabled with the retry text.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(aLong -> 60 - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSendSmsDisposable = d;
                        mTvLoginSms.setEnabled(false);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mTvLoginSms.setText(aLong + " 秒");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mTvLoginSms.setText("重新获取验证码");
                        mTvLoginSms.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        mTvLoginSms.setText("重新获取验证码");
                        mTvLoginSms.setEnabled(true);
                    }
                });
    }

    @Override
    public void onLoginSucceed(boolean isAutoLogon) {
        // countdown subscribes before the state below is set. Its ticks are delivered on the main
        // thread, so onComplete reads the final isAutoLogon.
        countdown();

        mLlLogin.setVisibility(View.GONE);
        mFlSplash.setVisibility(View.VISIBLE);

        // A true flag means the login came from saved credentials. It maps to CODE_YES, and false
        // maps to CODE_NO, but autoLogin opens MainActivity in both cases.
        if (isAutoLogon) {
            this.isAutoLogon = CODE_YES_AUTO_LOGON;
        } else {
            this.isAutoLogon = CODE_NO_AUTO_LOGON;
        }
    }

    @Override
    public void onLoginError(int errorCode, String message) {
        // Both timers are disposed so a countdown started by an earlier success cannot call
        // autoLogin after this failure.
        if (mSendSmsDisposable != null) {
            mSendSmsDisposable.dispose();
        }
        if (mLoginSuccessDisposable != null) {
            mLoginSuccessDisposable.dispose();
        }

        dismissLoading();

        String userName = mSharedPrefUtil.getString(Constants.SP.KEY_USER_NAME);
        String userPwd = mSharedPrefUtil.getString(Constants.SP.KEY_USER_PWD);

        // Each server error code maps to one of the three states. Listed codes such as 10001 give
        // CODE_NO, the 10000 and 11000 to 11011 group and 20001 give CODE_ERROR, and 20003 and
        // 20004 give CODE_YES. Any unlisted code falls to default.
        switch (errorCode) {
            case 10001:
            case 10002:
            case 10004:
            case 10008:
            case 10009:
            case 10101:
            case 10102:
            case 10105:
            case 10106:
            case 10112:
                isAutoLogon = CODE_NO_AUTO_LOGON;
                break;
            case 10000:
            case 11000:
            case 11001:
            case 11002:
            case 11003:
            case 11004:
            case 11005:
            case 11006:
            case 11007:
            case 11008:
            case 11009:
            case 11010:
            case 11011:
                isAutoLogon = CODE_ERROR_AUTO_LOGON;
                break;
            case 10113:
                isAutoLogon = CODE_NO_AUTO_LOGON;
                break;
            case 20001:
                isAutoLogon = CODE_ERROR_AUTO_LOGON;
                break;
            case 20002:
                isAutoLogon = CODE_ERROR_AUTO_LOGON;
                // For 20002 and for unlisted codes, MainActivity still opens and this screen is
                // finished, but only when both a user name and a password are saved. Otherwise the
                // form below is shown.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
                    MainActivity.startAction((Activity) mContext, true);
                }
                break;
            case 20003:
                isAutoLogon = CODE_YES_AUTO_LOGON;
                break;
            case 20004:
                isAutoLogon = CODE_YES_AUTO_LOGON;
                break;
            default:
                isAutoLogon = CODE_ERROR_AUTO_LOGON;
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
                    MainActivity.startAction((Activity) mContext, true);
                }
                break;
        }

        // Rebuilds the form for the saved mode. In SMS mode, the send button is also reset because
        // its timer was just disposed.
        if (mSharedPrefUtil.getInt(Constants.SP.LOGIN_MODEL, 0) == 0) {
            mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.login_name), null, null, null);
            mEditLoginName.setHint("请输入用户名/手机号");
            mEditLoginPassword.setVisibility(View.VISIBLE);
            mIvLoginCode.setVisibility(View.VISIBLE);
            mTvLoginSms.setVisibility(View.INVISIBLE);
            mTvLoginModel.setText("手机验证码登录");
        } else {
            mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.system_login_ic_phone), null, null, null);
            mEditLoginName.setHint("请输入手机号");
            mEditLoginPassword.setVisibility(View.GONE);
            mIvLoginCode.setVisibility(View.INVISIBLE);
            mTvLoginSms.setVisibility(View.VISIBLE);
            mTvLoginModel.setText("用户名密码登录");
            mTvLoginSms.setText("获取验证码");
            mTvLoginSms.setEnabled(true);
        }

        if (!TextUtils.isEmpty(userName)) {
            mEditLoginName.setText(userName);
        }
        // The name field is made focusable again so the user can edit it right away.
        mEditLoginName.setFocusable(true);
        mEditLoginName.setFocusableInTouchMode(true);

        mLlLogin.setVisibility(View.VISIBLE);
        mFlSplash.setVisibility(View.GONE);

        // Every error path ends with a new image code, since the old one may already have been
        // used.
        getChaCode();
    }

    @Override
    public void onForceChangePassword() {
        mLlLogin.setVisibility(View.VISIBLE);
        mFlSplash.setVisibility(View.GONE);
        String userName = mSharedPrefUtil.getString(Constants.SP.KEY_USER_NAME);
        mEditLoginName.setText(userName);
        // The dialog cannot be cancelled, so the user must pick one button. "Yes" opens the
        // password change screen with "1", and "No" stays on the form and loads a new image code.
        new AlertDialog.Builder(mContext).setCancelable(false)
                .setTitle("提示")
                .setMessage("密码强度过低，请修改密码")
                .setPositiveButton("是", (dialog, which) -> {
                    UserRetrievePasswordActivity.startAction(LoginActivity.this, false, "1");
                })
                .setNegativeButton("否", (dialog, which) -> {
                    dialog.dismiss();
                    getChaCode();
                })
                .create().show();
    }

    /**
     * 登录出错时不跳转主页
     */
    private void autoLogin() {
        // Only the error state blocks the move to MainActivity; both CODE_YES and CODE_NO proceed.
        // MainActivity.startAction gets true, which passes through as its isFinishFrom argument.
        if (isAutoLogon != CODE_ERROR_AUTO_LOGON) {
            MainActivity.startAction((Activity) mContext, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are disposed here so that their main-thread callbacks cannot update
        // views or open MainActivity after this screen is gone.
        if (mSendSmsDisposable != null) {
            mSendSmsDisposable.dispose();
        }
        if (mLoginSuccessDisposable != null) {
            mLoginSuccessDisposable.dispose();
        }
        dismissLoading();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close the screen. For example, presses at 10000 and 11500 ms
        // differ by 1500, so finish() runs, while a gap of 2500 ms only shows the toast again.
        long lastTime = triggerAtTimefirst;
        triggerAtTimefirst = SystemClock.elapsedRealtime();
        //两秒内连按两次返回键退出
        if (triggerAtTimefirst - lastTime <= 2000) {
            finish();
        } else {
            showToast("请再点击一次, 确认退出");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the register and retrieve-password screens fill in the returned phone and
        // password, then load a new image code. A null intent is ignored.
        if (requestCode == RegisterActivity.REQUEST_CODE_REGISTER && resultCode == RegisterActivity.RESULT_CODE_REGISTER) {
            if (data != null) {
                String phone = data.getStringExtra("phone");
                String pwd = data.getStringExtra("pwd");
                mEditLoginName.setText(phone);
                mEditLoginPassword.setText(pwd);
                getChaCode();
            }
        } else if (requestCode == RetrievePasswordActivity.REQUEST_CODE_RETRIEVE && resultCode == RetrievePasswordActivity.RESULT_CODE_RETRIEVE) {
            if (data != null) {
                String phone = data.getStringExtra("phone");
                String pwd = data.getStringExtra("pwd");
                mEditLoginName.setText(phone);
                mEditLoginPassword.setText(pwd);
                getChaCode();
            }
        } else if (requestCode == 7000 && resultCode == 7001) {
            if (data != null) {
                mEditLoginName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.login_name), null, null, null);
                mEditLoginName.setHint("请输入用户名/手机号");
                mEditLoginPassword.setVisibility(View.VISIBLE);
                mIvLoginCode.setVisibility(View.VISIBLE);
                mTvLoginSms.setVisibility(View.INVISIBLE);
                mTvLoginModel.setText("手机验证码登录");
                mSharedPrefUtil.putInt(Constants.SP.LOGIN_MODEL, 0);
                String phone = data.getStringExtra("phone");
                String pwd = data.getStringExtra("pwd");
                mEditLoginName.setText(phone);
                mEditLoginPassword.setText(pwd);
                getChaCode();
            }
        } else if (requestCode == 7000 && resultCode == 7002) {
            getChaCode();
        }
    }
}
