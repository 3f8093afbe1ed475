/*
 * Lets a user who is logged in as a tourist attach a phone number and password to the account by
 * entering a phone number, an SMS code, a password typed twice, a real name and an agreement tick.
 * Tapping the code link asks the presenter to send a code, and the presenter's success callback
 * starts a 60-second countdown on that link. Tapping submit runs the checks in a fixed order and
 * then calls the presenter with the current login's name. On success the activity stores the
 * returned username, clears the saved password and related keys, and returns result 3001 to the
 * screen that opened it. A separate presenter callback supplies the policy page address, and
 * tapping the policy text opens that page.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.module.overall.ui.ShowHtmlActivity;
import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.TouristBindPhoneContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.TouristBindPhoneModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.TouristBindPhonePresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.zx.zxutils.util.ZXFormatCheckUtil;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.concurrent.TimeUnit;

/**
 * mPresenter and mSharedPrefUtil used below are inherited from BaseActivity; the callbacks at the
 * bottom are the presenter's way back into this screen.
 */
public class TouristBindPhoneActivity extends BaseActivity<TouristBindPhonePresenter, TouristBindPhoneModel> implements TouristBindPhoneContract.View {

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private AppCompatEditText mEtPhone;
    private AppCompatEditText mEtCode;
    private TextView mTvCodeBtn;
    private AppCompatEditText mEtPwd;
    private AppCompatEditText mEtConfirmPwd;
    private AppCompatEditText mEtTruename;
    private AppCompatCheckBox mCbRegisterCheckbox;
    private TextView mTvRegisterRelief;
    private Button mBtnRetrieve;
    /**
     * Stays null until onAreaReliefResult delivers it; only its URL is read, when the policy text
     * is tapped.
     */
    private RegisterAreaBean registerAreaBean;

    /**
     * The three parts are joined into the agreement text, and their lengths set the colour ranges
     * in initView, so changing any of them moves those ranges.
     */
    private String relief1 = "我已审慎阅读并同意";
    private String relief2 = "《隐私政策》";
    private String relief3 = "，接收免除或限制这人、诉讼管辖约定等提示条款。";

    /**
     * The submit check reads this flag, not the checkbox's checked state; each tap on the checkbox
     * flips it.
     */
    private boolean checkBoxSelect = false;

    //计时器
    private CountDownTimer downTimer;
    /**
     * Opens this screen with request code 3000, which UserActivity.onActivityResult matches
     * together with result 3001; UserActivity passes false, so it stays open to receive that
     * result.
     */
    public static void startAction(Activity activity, boolean isFinish) {
        Intent intent = new Intent(activity, TouristBindPhoneActivity.class);
        activity.startActivityForResult(intent, 3000);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = (View) findViewById(R.id.status_bar);
        mIvTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        mEtPhone = (AppCompatEditText) findViewById(R.id.et_phone);
        mEtCode = (AppCompatEditText) findViewById(R.id.et_code);
        mTvCodeBtn = (TextView) findViewById(R.id.tv_codeBtn);
        mEtPwd = (AppCompatEditText) findViewById(R.id.et_pwd);
        mEtConfirmPwd = (AppCompatEditText) findViewById(R.id.et_confirm_pwd);
        mEtTruename = (AppCompatEditText) findViewById(R.id.et_truename);
        mCbRegisterCheckbox = (AppCompatCheckBox) findViewById(R.id.cb_register_checkbox);
        mTvRegisterRelief = (TextView) findViewById(R.id.tv_register_relief);
        mBtnRetrieve = (Button) findViewById(R.id.btn_retrieve);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tourist_bind_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置 点滑返回效果
        ZXSwipeBackHelper.onCreate(this)
                .setSwipeBackEnable(true)
                .setSwipeRelateEnable(true);
        //设置状态栏高度
        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the placeholder view exactly as tall as the system status bar, so the title sits
        // below it.
        headLayoutParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(headLayoutParams);

        mIvTitleBack.setOnClickListener((view -> finish()));

        // With part lengths 9, 6 and 23, the spans cover 0–9 in white, 9–15 (the bracketed policy
        // title) in blue and 15–38 in white.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(relief1 + relief2 + relief3);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.button_blue));
        spannableString.setSpan(colorSpan, 0, relief1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan1, relief1.length(), (relief1 + relief2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A span object holds only one range, so the closing text gets a white span of its own.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), (relief1 + relief2).length(), (relief1 + relief2 + relief3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRegisterRelief.setText(spannableString);

        // throttleFirst lets one tap through and drops further taps for 2 seconds; the phone
        // format is checked locally before any request is made.
        RxView.clicks(mTvCodeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (ZXFormatCheckUtil.isPhoneNum(mEtPhone.getText().toString())) {
                        mPresenter.sendCode(mEtPhone.getText().toString());
                    } else {
                        showToast("请输入正确的手机号！");
                    }

                });

        // The checks run in order and only the first failure is shown, e.g. a valid phone with an
        // empty code shows the code prompt even if every later field is also empty.
        RxView.clicks(mBtnRetrieve)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // The empty checks use the untrimmed length, so a field holding only spaces
                    // passes them, and the trimmed value is what gets compared and sent.
                    if (mEtPhone.getText().toString().length()==0) {
                        showToast("请输入手机号！");
                    } else if (!ZXFormatCheckUtil.isPhoneNum(mEtPhone.getText().toString())) {
                        showToast("请输入正确的手机号！");
                    } else if (mEtCode.getText().toString().length() == 0) {
                        showToast("请输入验证码！");
                    } else if (mEtPwd.getText().toString().length() == 0) {
                        showToast("请输入密码！");
                    } else if (mEtConfirmPwd.getText().toString().length() == 0) {
                        showToast("请确认密码！");
                    } else if (!mEtPwd.getText().toString().trim().equals(mEtConfirmPwd.getText().toString().trim())) {
                        showToast("两次输入密码不一致！");
                    }  else if (mEtTruename.getText().toString().length() == 0) {
                        showToast("请输入真实姓名！");
                    } else if (!(checkBoxSelect)) {
                        showToast("请勾选免责说明！");
                    } else {
                        // The first argument is the name of the account currently logged in, read
                        // from UserManager; the other values are the trimmed field contents.
                        mPresenter.telModify(UserManager.getInstance().getLoginBean().getUserinfo().getName(),mEtTruename.getText().toString().trim(), mEtPhone.getText().toString().trim(), mEtPwd.getText().toString().trim(), mEtCode.getText().toString().trim());
                    }
                });

        RxView.clicks(mTvRegisterRelief)
                .filter(o -> registerAreaBean != null) // taps before the policy address has arrived do nothing
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid ->
                        ShowHtmlActivity.startAction(this, false, new HtmlBean(HtmlBean.HtmlType.Simple, registerAreaBean.getUrl(), "隐私政策"))
                );

        // The assignment flips the flag and passes the new value to setSelected in one step, so
        // the view's selected state and the flag stay equal.
        mCbRegisterCheckbox.setOnClickListener((v) ->  {mCbRegisterCheckbox.setSelected(checkBoxSelect = !checkBoxSelect);});
    }


    @Override
    public void onAreaReliefResult(RegisterAreaBean registerAreaBean) {
        this.registerAreaBean = registerAreaBean;
    }

    @Override
    public void onCodeSendResult() {
        // Counts down 60000 ms in 1000 ms steps; integer division turns e.g. 45500 ms remaining
        // into "45秒". The link stays disabled until onFinish re-enables it, which stops further
        // code requests during the countdown.
        downTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvCodeBtn.setEnabled(false);
                mTvCodeBtn.setText((millisUntilFinished / 1000) + "秒");
                mTvCodeBtn.setTextColor(ContextCompat.getColor(TouristBindPhoneActivity.this, R.color.gray_cc));
            }

            @Override
            public void onFinish() {
                mTvCodeBtn.setEnabled(true);
                mTvCodeBtn.setText("重新获取");
                mTvCodeBtn.setTextColor(ContextCompat.getColor(TouristBindPhoneActivity.this, R.color.colorPrimary));
            }
        }.start();
        showToast("验证码发送成功！");
    }

    @Override
    public void onTelModifyResult(String username) {
        showToast("绑定手机成功！");
        // The new username replaces the stored one, and the stored password and the other keys are
        // set to empty strings.
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_NAME, username);
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_PWD, "");
        mSharedPrefUtil.putString(Constants.SP.KEY_CODE, "");
        mSharedPrefUtil.putString(Constants.SP.KEY_E, "");
        // Clearing the tourist flag means the saved login is no longer marked as a tourist login.
        mSharedPrefUtil.putBool(Constants.SP.KEY_USER_TOURIST, false);
        // 3001 is the result code UserActivity checks for request 3000 before closing itself with
        // 2001.
        setResult(3001);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the code link after the screen is
        // destroyed.
        super.onDestroy();
        if (downTimer != null)
            downTimer.cancel();
    }
}
