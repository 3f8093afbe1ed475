/*
 * Binds a phone number to the account with an SMS code: the user requests a code, enters it, and
 * the presenter checks both. Both buttons validate the phone number locally before calling
 * mPresenter.sendCode or bindPhone, first that it is non-empty and then
 * ZXFormatCheckUtil.isPhoneNum. onCodeSendResult starts a 60-second countdown that locks the code
 * button. doBindPhoneResult saves the phone as the stored user name, clears several other saved
 * login values and returns result 3001 to the caller. onDestroy cancels any running countdown.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.BindPhoneContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.BindPhoneModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.BindPhonePresenter;
import com.jakewharton.rxbinding3.view.RxView;
import com.zx.zxutils.util.ZXFormatCheckUtil;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter, BindPhoneModel> implements BindPhoneContract.View {
    public static void startAction(Activity activity, boolean isClose) {
        // Launched for a result with request code 3000. On success this screen sets result code
        // 3001 before finishing, so the caller can match the pair in onActivityResult. With
        // isClose true the caller finishes immediately and is not there to receive that result.
        activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), 3000);
        if (isClose)
            activity.finish();
    }

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private AppCompatEditText mEtPhone;
    private AppCompatEditText mEtCode;
    private TextView mTvCodeBtn;
    private Button mBtnRetrieve;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = findViewById(R.id.iv_title_back);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvCodeBtn = findViewById(R.id.tv_codeBtn);
        mBtnRetrieve = findViewById(R.id.btn_retrieve);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ZXSwipeBackHelper.onCreate(this)
                .setSwipeBackEnable(true)
                .setSwipeRelateEnable(true);
        //设置状态栏
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(statusParams);

        //设置返回按钮的点击事件
        mIvTitleBack.setOnClickListener(v -> finish());
        //设置验证码按钮的点击事件
        RxView.clicks(mTvCodeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // Emptiness is checked before format so the user gets the more specific
                    // prompt. Both checks use the trimmed number, which is also what gets sent.
                    if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                        showToast("请输入手机号！");
                        return;
                    }
                    if (!ZXFormatCheckUtil.isPhoneNum(mEtPhone.getText().toString().trim())) {
                        showToast("请输入正确的手机号！");
                        return;
                    }
                    // Clicks are throttled to one per 2 seconds, which limits repeated code
                    // requests while a send is still in progress.
                    mPresenter.sendCode(mEtPhone.getText().toString().trim());
                });
        //设置找回按钮的点击事件
        RxView.clicks(mBtnRetrieve)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                        showToast("请输入手机号！");
                        return;
                    }
                    if (!ZXFormatCheckUtil.isPhoneNum(mEtPhone.getText().toString().trim())) {
                        showToast("请输入正确的手机号！");
                        return;
                    }
                    // The same phone checks as the code button run first. The code itself is only
                    // checked here for being non-blank.
                    if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
                        showToast("请输入验证码！");
                        return;
                    }
                    mPresenter.bindPhone(mEtPhone.getText().toString().trim() , mEtCode.getText().toString().trim());
                });
    }

    @Override
    public void onCodeSendResult() {
        //开始倒计时
        downTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Runs every second for 60000 ms. The remaining time is shown in whole seconds by
                // integer division, so 42700 ms left displays 42. The button stays disabled and
                // grey, so it cannot request another code mid-countdown.
                mTvCodeBtn.setEnabled(false);
                mTvCodeBtn.setText(millisUntilFinished / 1000 + "秒");
                mTvCodeBtn.setTextColor(ContextCompat.getColor(BindPhoneActivity.this,
                        R.color.gray_cc));
            }

            @Override
            public void onFinish() {
                // After the full minute the button is re-enabled with its original label and
                // primary colour.
                mTvCodeBtn.setEnabled(true);
                mTvCodeBtn.setText("获取验证码");
                mTvCodeBtn.setTextColor(ContextCompat.getColor(BindPhoneActivity.this,
                        R.color.colorPrimary));
            }
        };
        downTimer.start();
        //提示
        showToast("验证码发送成功！");
    }

    @Override
    public void doBindPhoneResult(String phone) {
        //提示
        showToast("绑定手机成功！");
        //把数据写入缓存
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_NAME, phone);
        // The password, code and KEY_E entries are overwritten with empty strings, leaving the
        // bound phone as the only stored login value among these keys. The tourist flag is then
        // set to false.
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_PWD , "");
        mSharedPrefUtil.putString(Constants.SP.KEY_CODE , "");
        mSharedPrefUtil.putString(Constants.SP.KEY_E , "");
        mSharedPrefUtil.putBool(Constants.SP.KEY_USER_TOURIST, false);
        // Result 3001 pairs with request code 3000 from startAction.
        setResult(3001);
        finish();
    }

    //倒计时对象
    private CountDownTimer downTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downTimer is null when no code was ever sent. Cancelling stops onTick from updating
        // views of a destroyed activity.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }
}
