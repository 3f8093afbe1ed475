/*
 * Lets a user reset a password with a phone number, an SMS code and a new password entered twice,
 * in one of two modes chosen by the "type" extra. Mode "0" is an ordinary change with a back
 * button, and mode "1" is forced: it hides the back button and returns 7002 when back is pressed.
 * Clicks are validated here and passed to the presenter, which answers through onCodeSendResult
 * and doRetrieveResult. A successful reset saves the new login, logs the current user out and
 * returns a result code that depends on the mode.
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
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.RetrievePasswordContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.RetrievePasswordModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.RetrievePasswordPresenter;
import com.jakewharton.rxbinding3.view.RxView;
import com.zx.zxutils.util.ZXFormatCheckUtil;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.concurrent.TimeUnit;

/**
 * description: 修改密码页面
 */
public class UserRetrievePasswordActivity extends BaseActivity<RetrievePasswordPresenter, RetrievePasswordModel> implements RetrievePasswordContract.View {

    private View mStatusBar;
    private TextView mTvTitle;
    private ImageView mIvTitleBack;
    private AppCompatEditText mEtPhone;
    private AppCompatEditText mEtCode;
    private TextView mTvCodeBtn;
    private AppCompatEditText mEtNewPwd;
    private AppCompatEditText mEtConfirmNewPwd;
    private Button mBtnRetrieve;

    /**
     * Holds the countdown started after a code is sent, so onDestroy can cancel it.
     */
    private CountDownTimer downTimer;
    /**
     * Mode read from the launching intent, "0" or "1"; it sets the title, the back behaviour and
     * the result code, and any other value matches none of these branches.
     */
    private String mType;

    /**
     * Type "0" launches with request code 6000 and type "1" with 7000; any other type launches
     * nothing, although isFinish still finishes the caller.
     */
    public static void startAction(Activity activity, boolean isFinish, String type) {
        Intent intent = new Intent(activity, UserRetrievePasswordActivity.class);
        intent.putExtra("type", type);
        if("0".equals(type)){
            activity.startActivityForResult(intent, 6000);
        }else if("1".equals(type)){
            activity.startActivityForResult(intent, 7000);
        }
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_retrieve_password;
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        mEtPhone = (AppCompatEditText) findViewById(R.id.et_phone);
        mEtCode = (AppCompatEditText) findViewById(R.id.et_code);
        mTvCodeBtn = (TextView) findViewById(R.id.tv_codeBtn);
        mEtNewPwd = (AppCompatEditText) findViewById(R.id.et_new_pwd);
        mEtConfirmNewPwd = (AppCompatEditText) findViewById(R.id.et_confirm_new_pwd);
        mBtnRetrieve = (Button) findViewById(R.id.btn_retrieve);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ZXSwipeBackHelper.onCreate(this)
                .setSwipeBackEnable(true).setSwipeRelateEnable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(params);

        mType = getIntent().getStringExtra("type");
        if("0".equals(mType)){
            mTvTitle.setText("修改密码");
            mIvTitleBack.setVisibility(View.VISIBLE);
            mIvTitleBack.setOnClickListener(v -> finish());
        }else if("1".equals(mType)){
            mTvTitle.setText("强制修改密码");
            // In forced mode the back icon is hidden and gets no listener, so onBackPressed is the
            // only way to leave without a reset.
            mIvTitleBack.setVisibility(View.GONE);
        }

        // throttleFirst lets only the first click in each 2-second window through, so quick repeat
        // taps do not send several codes; the phone is checked for emptiness before format so each
        // case shows its own message.
        RxView.clicks(mTvCodeBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                showToast("请输入手机号！");
                return;
            }
            if (!ZXFormatCheckUtil.isPhoneNum(mEtPhone.getText().toString().trim())) {
                showToast("请输入正确的手机号！");
                return;
            }

            mPresenter.sendCode(mEtPhone.getText().toString().trim());
        });

        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // at a time; both passwords are trimmed before they are compared, so " abc" and "abc"
        // count as equal.
        RxView.clicks(mBtnRetrieve).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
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
                showToast("请输入新密码！");
                return;
            }
            if (TextUtils.isEmpty(mEtConfirmNewPwd.getText().toString().trim())) {
                showToast("请确认新密码！");
                return;
            }
            if(!mEtNewPwd.getText().toString().trim().equals(mEtConfirmNewPwd.getText().toString().trim())){
                showToast("两次输入密码不一致！");
                return;
            }
            // Arguments go in the order phone, new password, code, which differs from the order of
            // the fields on screen.
            mPresenter.doRetrieve(mEtPhone.getText().toString().trim(), mEtNewPwd.getText().toString().trim(), mEtCode.getText().toString().trim());
        });
    }

    @Override
    public void onCodeSendResult() {
        // Counts down 60 s in 1 s steps; each tick disables the button and shows the whole seconds
        // left by integer division, e.g. 59999 ms shows "59秒", and onFinish re-enables the button
        // with its original label and colour.
        downTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mTvCodeBtn.setEnabled(false);
                mTvCodeBtn.setText(millisUntilFinished / 1000 + "秒");
                mTvCodeBtn.setTextColor(ContextCompat.getColor(mContext, R.color.gray_cc));
            }

            @Override
            public void onFinish() {
                mTvCodeBtn.setEnabled(true);
                mTvCodeBtn.setText("获取验证码");
                mTvCodeBtn.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }
        }.start();

        showToast("验证码发送成功！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from touching this activity's views after it is destroyed; the null check
        // covers the case where no code was ever sent.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Mode "0" keeps the default back behaviour, while mode "1" closes with 7002, so the
        // caller gets that code instead of the default result.
        if("0".equals(mType)){
            super.onBackPressed();
        }else if("1".equals(mType)){
            setResult(7002);
            finish();
        }
    }

    @Override
    public void doRetrieveResult(String phone, String pwd) {
        showToast("密码重置成功,请重新登录！");
        // The new phone and password replace the stored login, the code and KEY_E entries are
        // cleared and the tourist flag is reset before quitUser logs the current user out.
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_NAME, phone);
        mSharedPrefUtil.putString(Constants.SP.KEY_USER_PWD, pwd);
        mSharedPrefUtil.putString(Constants.SP.KEY_CODE, "");
        mSharedPrefUtil.putString(Constants.SP.KEY_E, "");
        mSharedPrefUtil.putBool(Constants.SP.KEY_USER_TOURIST, false);
        UserManager.getInstance().quitUser();

        // Mode "0" returns 6001, which UserDataActivity turns into its own 4001; mode "1" returns
        // 7001 with the phone and new password as extras.
        if("0".equals(mType)){
            setResult(6001);
        }else if("1".equals(mType)){
            Intent intent = new Intent();
            intent.putExtra("phone", phone);
            intent.putExtra("pwd", pwd);
            setResult(7001, intent);
        }
        finish();
    }
}
