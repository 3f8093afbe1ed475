/*
 * Runs the password reset form and hands the result to the activity that launched it. initView
 * wires the cancel, send-code and reset controls, and results return through onCodeSendResult and
 * doRetrieveResult. Both throttled click handlers check trimmed input in order and stop at the
 * first failure with a toast. A successful code send locks the code button for a 60-second
 * countdown, which onDestroy cancels. After a reset the screen blanks the saved login keys and
 * returns the phone and new password under RESULT_CODE_RETRIEVE before closing.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.RetrievePasswordContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.RetrievePasswordModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.RetrievePasswordPresenter;
import com.jakewharton.rxbinding3.view.RxView;
import com.zx.zxutils.util.ZXFormatCheckUtil;

import java.util.concurrent.TimeUnit;

public class RetrievePasswordActivity extends BaseActivity<RetrievePasswordPresenter, RetrievePasswordModel> implements RetrievePasswordContract.View{
    /**
     * Request code that startAction passes to startActivityForResult, for matching in the caller's
     * onActivityResult.
     */
    public static int REQUEST_CODE_RETRIEVE = 1010;
    /**
     * Result code set by doRetrieveResult; cancel or back leaves the default canceled result.
     */
    public static int RESULT_CODE_RETRIEVE = 1011;
    private LinearLayout mLlLogin;
    private AppCompatEditText mEtPhone;
    /**
     * 验证码输入框
     */
    private AppCompatEditText mEtCode;
    /**
     * 验证码获取按钮
     */
    private TextView mTvCodeBtn;
    /**
     * 新密码输入框
     */
    private AppCompatEditText mEtNewPwd;
    /**
     * 确认密码输入框
     */
    private AppCompatEditText mEtConfirmNewPwd;
    private Button mBtnCancel;
    private Button mBtnRetrieve;

    /**
     * Last countdown started by onCodeSendResult; null until the first successful send.
     */
    private CountDownTimer downTimer;

    /**
     * 跳转找回密码页
     */
    public static void startAction(Activity activity, boolean isFinish) {
        // Started for a result, so the caller's onActivityResult receives RESULT_CODE_RETRIEVE
        // with the phone and pwd. With isFinish true, the caller is finished and cannot receive
        // it.
        activity.startActivityForResult(new Intent(activity, RetrievePasswordActivity.class),REQUEST_CODE_RETRIEVE);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initFindViewByIdView() {
        mLlLogin = (LinearLayout) findViewById(R.id.ll_login);
        mEtPhone = (AppCompatEditText) findViewById(R.id.et_phone);
        mEtCode = (AppCompatEditText) findViewById(R.id.et_code);
        mTvCodeBtn = (TextView) findViewById(R.id.tv_codeBtn);
        mEtNewPwd = (AppCompatEditText) findViewById(R.id.et_new_pwd);
        mEtConfirmNewPwd = (AppCompatEditText) findViewById(R.id.et_confirm_new_pwd);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnRetrieve = (Button) findViewById(R.id.btn_retrieve);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //取消按钮
        mBtnCancel.setOnClickListener(view -> finish());

        //发送验证码
        RxView.clicks(mTvCodeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Empty is tested before format so a blank field gets its own message; each
                    // failure returns early and no request is made.
                    if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                        showToast("请输入手机号！");
                        return;
                    }
                    if (!ZXFormatCheckUtil.isPhoneNum(mEtPhone.getText().toString().trim())) {
                        showToast("请输入正确的手机号！");
                        return;
                    }
                    // The trimmed phone goes to the presenter as it is, with no wrapping.
                    mPresenter.sendCode(mEtPhone.getText().toString().trim());
                });

        //找回按钮
        RxView.clicks(mBtnRetrieve)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Same phone checks as the send handler, then code, both passwords and their
                    // match, in that order; the first failure ends the handler.
                    if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                        showToast("请输入手机号！");
                        return;
                    }
                    if (!ZXFormatCheckUtil.isPhoneNum(mEtPhone.getText().toString().trim())) {
                        showToast("请输入正确的手机号！");
                        return;
                    }
                    if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
                        showToast("请输入验证码！");
                        return;
                    }
                    if (TextUtils.isEmpty(mEtNewPwd.getText().toString().trim())) {
                        showToast("请设置新密码！");
                        return;
                    }
                    if (TextUtils.isEmpty(mEtConfirmNewPwd.getText().toString().trim())) {
                        showToast("请确认新密码！");
                        return;
                    }
                    // Both sides are trimmed first, so " abc" and "abc" count as equal.
                    if (!mEtNewPwd.getText().toString().trim().equals(mEtConfirmNewPwd.getText().toString().trim())) {
                        showToast("两次输入密码不一致！");
                        return;
                    }
                    // Argument order is phone, new password, code, each trimmed.
                    mPresenter.doRetrieve(mEtPhone.getText().toString().trim(),mEtNewPwd.getText().toString().trim(),mEtCode.getText().toString().trim());
                });

    }

    @Override
    public void onCodeSendResult() {
        // Counts 60000 ms in 1000 ms steps and shows whole seconds left, so 4500 ms left shows 4秒.
        // The button is disabled on every tick and re-enabled with its label and color restored in
        // onFinish.
        downTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvCodeBtn.setEnabled(false);
                mTvCodeBtn.setText(millisUntilFinished / 1000 + "秒");
                mTvCodeBtn.setTextColor(ContextCompat.getColor(RetrievePasswordActivity.this, R.color.gray_cc));
            }

            @Override
            public void onFinish() {
                mTvCodeBtn.setEnabled(true);
                mTvCodeBtn.setText("获取验证码");
                mTvCodeBtn.setTextColor(ContextCompat.getColor(RetrievePasswordActivity.this, R.color.colorPrimary));
            }
        }.start();
        showToast("验证码发送成功！");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further timer callbacks that would touch the code button after
        // destruction.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    @Override
    public void doRetrieveResult(String phone,String pwd) {
        showToast("密码重置成功！");
        // The caller reads the phone and new password back from these extras.
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        // Blanks the saved user name, password, code and E entries and turns off the tourist flag
        // before returning.
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_NAME, "");
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_PWD, "");
        mSharedPrefUtil.putString(Constants.SP.KEY_CODE, "");
        mSharedPrefUtil.putString(Constants.SP.KEY_E, "");
        mSharedPrefUtil.putBool(Constants.SP.KEY_USER_TOURIST,false);
        // Set before finish so that the result reaches the caller.
        setResult(RESULT_CODE_RETRIEVE,intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        // Layout for this screen; the ids looked up in initFindViewByIdView are expected to be in
        // it.
        return R.layout.activity_retrieve_password;
    }
}
