/*
 * Shows the sign-up form and reports the new account back to whoever launched it. initView wires
 * the code, register, notice and cancel controls, and results come back through the View callbacks
 * onAreaReliefResult, onCodeSendResult and onRegisterResult. The register tap runs field checks in
 * a fixed order and calls doRegister only when every check passes. A successful send starts a
 * 60-second countdown on the code button, which onDestroy cancels. On success the screen blanks
 * the saved login keys, returns phone and password under RESULT_CODE_REGISTER and closes.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.module.overall.ui.ShowHtmlActivity;
import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.RegisterContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.RegisterModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.RegisterPresenter;
import com.jakewharton.rxbinding3.view.RxView;
import com.zx.zxutils.util.ZXFormatCheckUtil;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity<RegisterPresenter, RegisterModel> implements RegisterContract.View {
    /**
     * Request code that startAction passes to startActivityForResult; the caller's
     * onActivityResult can match on it.
     */
    public static int REQUEST_CODE_REGISTER = 1000;
    /**
     * Result code set by onRegisterResult together with the phone and pwd extras; leaving by
     * cancel or back returns the default canceled result instead.
     */
    public static int RESULT_CODE_REGISTER = 1001;
    /**
     * 手机号输入框
     */
    AppCompatEditText mEtRegisterPhone;
    /**
     * 验证码输入框
     */
    AppCompatEditText mEtRegisterCode;
    /**
     * 验证码获取按钮
     */
    TextView mTvRegisterCodeBtn;
    /**
     * 密码输入框
     */
    AppCompatEditText mEtRegisterPwd;
    /**
     * 确认密码输入框
     */
    AppCompatEditText mEtRegisterConfirmPwd;
    /**
     * 真实姓名输入框
     */
    private AppCompatEditText mEtRegisterTruename;
    /**
     * 取消按钮
     */
    Button mBtnRegisterCancel;
    /**
     * 注册按钮
     */
    Button mBtnRegisterDo;
    /**
     * 勾选框控件
     */
    ImageView mIvRegisterCheckbox;
    /**
     * 免责说明
     */
    TextView mTvRegisterRelief;

    /**
     * Holds the policy page data once onAreaReliefResult delivers it; while it is null, taps on
     * the notice text are filtered out.
     */
    private RegisterAreaBean registerAreaBean;

    /**
     * The three parts are joined into the notice text, and their lengths give the span boundaries
     * in initView, so editing a part moves the blue region with it.
     */
    private String relief1 = "我已审慎阅读并同意";
    private String relief2 = "《隐私政策》";
    private String relief3 = "，接收免除或限制这人、诉讼管辖约定等提示条款。";

    /**
     * 是否选择协议
     */
    private boolean checkBoxSelect = false;

    /**
     * Last countdown started by onCodeSendResult; it stays null until the first successful send,
     * which is why onDestroy checks it.
     */
    private CountDownTimer downTimer;


    /**
     * 跳转注册页
     */
    public static void startAction(Activity activity, boolean isFinish) {
        // Passing true for isFinish closes the calling activity right after the launch.
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), REQUEST_CODE_REGISTER);
        if (isFinish) {
            activity.finish();
        }
    }


    @Override
    protected void initFindViewByIdView() {
        mEtRegisterPhone = (AppCompatEditText) findViewById(R.id.et_register_phone);
        mEtRegisterCode = (AppCompatEditText) findViewById(R.id.et_register_code);
        mTvRegisterCodeBtn = (TextView) findViewById(R.id.tv_register_codeBtn);
        mEtRegisterPwd = (AppCompatEditText) findViewById(R.id.et_register_pwd);
        mEtRegisterConfirmPwd = (AppCompatEditText) findViewById(R.id.et_register_confirm_pwd);
        mEtRegisterTruename = (AppCompatEditText) findViewById(R.id.et_register_truename);
        mBtnRegisterCancel = (Button) findViewById(R.id.btn_register_cancel);
        mBtnRegisterDo = (Button) findViewById(R.id.btn_register_do);
        mIvRegisterCheckbox = (ImageView) findViewById(R.id.iv_register_checkbox);
        mTvRegisterRelief = (TextView) findViewById(R.id.tv_register_relief);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //注册说明一个白色，超链接部分为蓝色
        SpannableStringBuilder builder = new SpannableStringBuilder(relief1 + relief2 + relief3);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.button_blue));
        //同一个span对象只能覆盖一段区间，末段需单独的span
        ForegroundColorSpan whiteSpanEnd = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.white));
        // Span bounds come from the part lengths: 9, 6 and 23 characters give white over 0 to 9,
        // blue over 9 to 15 and white over 15 to 38; exclusive flags keep text inserted at a
        // boundary out of the neighbouring span.
        builder.setSpan(whiteSpan, 0, relief1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blueSpan, relief1.length(), (relief1 + relief2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(whiteSpanEnd, (relief1 + relief2).length(), (relief1 + relief2 + relief3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRegisterRelief.setText(builder);

        //点击获取验证码
        RxView.clicks(mTvRegisterCodeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The format check runs on the untrimmed text; only a passing number reaches
                    // the presenter, otherwise a toast appears and no countdown starts.
                    if (ZXFormatCheckUtil.isPhoneNum(mEtRegisterPhone.getText().toString())) {
                        // The phone is wrapped by ApiParamUtil.getCheckCode before it reaches the
                        // presenter.
                        mPresenter.sendCode(ApiParamUtil.getCheckCode(mEtRegisterPhone.getText().toString()));
                    } else {
                        showToast("请输入正确的手机号！");
                    }
                });


        //点击注册
        RxView.clicks(mBtnRegisterDo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Checks run top to bottom and only the first failure shows a toast, so an
                    // empty phone reports the empty message, not the format one. Emptiness is
                    // tested on the raw text, while the values sent are trimmed.
                    if (mEtRegisterPhone.getText().toString().length() == 0) {
                        showToast("请输入手机号！");
                    } else if (!ZXFormatCheckUtil.isPhoneNum(mEtRegisterPhone.getText().toString())) {
                        showToast("请输入正确的手机号！");
                    } else if (mEtRegisterCode.getText().toString().length() == 0) {
                        showToast("请输入验证码！");
                    } else if (mEtRegisterPwd.getText().toString().length() == 0) {
                        showToast("请设置密码！");
                    } else if (mEtRegisterConfirmPwd.getText().toString().length() == 0) {
                        showToast("请确认密码！");
                    } else if (!mEtRegisterPwd.getText().toString().trim().equals(mEtRegisterConfirmPwd.getText().toString().trim())) {
                        showToast("两次输入密码不一致！");
                    } else if (mEtRegisterTruename.getText().toString().length() == 0) {
                        showToast("请输入真实姓名！");
                    } else if (!checkBoxSelect) {
                        showToast("请勾选免责说明！");
                    } else {
                        // Arguments go as true name, password, phone, five empty strings, then the
                        // code; the password sent is the trimmed value that matched the
                        // confirmation.
                        mPresenter.doRegister(mEtRegisterTruename.getText().toString().trim(), mEtRegisterPwd.getText().toString().trim(), mEtRegisterPhone.getText().toString().trim(), "", "", "", "", "", mEtRegisterCode.getText().toString().trim());
                    }
                });

        //点击免责说明，显示详情
        RxView.clicks(mTvRegisterRelief)
                .filter(o -> registerAreaBean != null) // taps before the policy address has arrived do nothing
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> ShowHtmlActivity.startAction(this, false, new HtmlBean(HtmlBean.HtmlType.Simple, registerAreaBean.getUrl(), "隐私政策")));

        // Finishes without calling setResult, so the caller receives a canceled result.
        mBtnRegisterCancel.setOnClickListener(view -> finish());

        //免责说明勾选框
        mIvRegisterCheckbox.setOnClickListener(view -> {
            // The register check reads only this flag; setSelected keeps the image's selected
            // state in step with it.
            checkBoxSelect = !checkBoxSelect;
            mIvRegisterCheckbox.setSelected(checkBoxSelect);
        });


    }

    @Override
    public void onAreaReliefResult(RegisterAreaBean registerAreaBean) {
        // Kept for the notice tap handler, which reads its URL to open the policy page.
        this.registerAreaBean = registerAreaBean;
    }

    @Override
    public void onCodeSendResult() {
        // Counts 60000 ms in 1000 ms steps. Each tick shows the whole seconds left by integer
        // division, so 4500 ms left shows 4秒. The button stays disabled until onFinish re-enables
        // it and restores its label and color.
        downTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvRegisterCodeBtn.setEnabled(false);
                mTvRegisterCodeBtn.setText(millisUntilFinished / 1000 + "秒");
                mTvRegisterCodeBtn.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.gray_cc));
            }

            @Override
            public void onFinish() {
                mTvRegisterCodeBtn.setEnabled(true);
                mTvRegisterCodeBtn.setText("获取验证码");
                mTvRegisterCodeBtn.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorPrimary));
            }
        }.start();
        showToast("验证码发送成功！");

    }

    @Override
    public void onRegisterResult(String phone, String pwd) {
        showToast("注册成功！");
        // The caller reads the new account back from the phone and pwd extras.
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
        // setResult has to come before finish for the result to reach the caller.
        setResult(RESULT_CODE_REGISTER,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls that would update the code button
        // after the activity is destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout for this screen; the ids looked up in initFindViewByIdView are expected to be in
        // it.
        return R.layout.system_activity_register;
    }
}
