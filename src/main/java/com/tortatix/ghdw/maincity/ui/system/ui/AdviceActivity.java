/*
 * Collects a free-text suggestion and hands it to the presenter for submission, then locks the
 * form once the presenter reports success. initFindViewByIdView fills the view fields that
 * initView later wires up, so it must run first. The submit button's clicks are throttled and
 * checked for blank input before mPresenter.commitAdvice is called, and the presenter answers
 * through onCommitAdviceResult. A title link opens AdviceHistoryActivity to browse earlier
 * submissions.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.AdviceContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.AdviceModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.AdvicePresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.concurrent.TimeUnit;

/**
 * 类：意见反馈界面
 */
public class AdviceActivity extends BaseActivity<AdvicePresenter, AdviceModel> implements AdviceContract.View {
    /**
     * Opens the feedback screen from any activity. With isClose true the caller is finished right
     * after the launch, so back will not return to it.
     */
    public static void startAction(Activity activity, boolean isClose) {
        activity.startActivity(new Intent(activity, AdviceActivity.class));
        if (isClose)
            activity.finish();
    }

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private TextView mTvTitleHistory;
    private EditText mEtAdvice;
    private AppCompatButton mBtnAdviceCommit;

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = findViewById(R.id.iv_title_back);
        mTvTitleHistory = findViewById(R.id.tv_title_history);
        mEtAdvice = findViewById(R.id.et_advice);
        mBtnAdviceCommit = findViewById(R.id.btn_advice_commit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.system_activity_advice;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ZXSwipeBackHelper.onCreate(this)
                .setSwipeBackEnable(true)
                .setSwipeRelateEnable(true);
        //设置状态栏
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the placeholder view to the system status bar height. The params are LinearLayout
        // ones, which suit a LinearLayout parent.
        statusParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(statusParams);

        //设置意见控件的点击事件
        RxView.clicks(mBtnAdviceCommit)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // Taps within 5 seconds of an accepted tap are dropped before they reach this
                    // check, so a double tap sends one request. Blankness is judged on the trimmed
                    // text, so input of only spaces is refused. The untrimmed text is what gets
                    // submitted.
                    if (mEtAdvice.getText().toString().trim().length() == 0) {
                        showToast("您好，请输入内容后再提交");
                    } else {
                        mPresenter.commitAdvice(ApiParamUtil.commitAdvice(mEtAdvice.getText().toString()));
                    }
                });

        //设置返回按钮的点击事件
        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置历史记录文本框的点击事件
        mTvTitleHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至AdviceHistoryActivity
                AdviceHistoryActivity.startAction(AdviceActivity.this, false);
            }
        });
    }

    @Override
    public void onCommitAdviceResult() {
        //若提交成功，则提示
        showToast("意见已收到，我们会在1个工作日内回复！");
        // The confirmation replaces the input, so the field is no longer empty. Disabling both
        // views below keeps a later tap from submitting that text as new advice, which the
        // 5-second throttle alone would not prevent.
        mEtAdvice.setText("意见已收到，我们会在1个工作日内回复！");
        //将输入文本框的编辑模式设置为false，并且关闭提交按钮的编辑模式
        mEtAdvice.setEnabled(false);
        mBtnAdviceCommit.setEnabled(false);
    }
}
