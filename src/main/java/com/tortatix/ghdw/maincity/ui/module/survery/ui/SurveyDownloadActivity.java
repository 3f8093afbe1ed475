/*
 * Lets the user pick a start date and an end date, asks the presenter for a download link covering
 * that range, and shows the link with a button that copies it to the clipboard. Each date view
 * keeps its chosen time in milliseconds as its view tag, and these tags are the shared state. The
 * pickers check the tags against each other so the start never passes the end, and the retrieve
 * button requires both. onUserScoutInfoUrlResult is the presenter's answer: it fills in the link
 * and reveals the link and share views, which stay hidden until a result arrives.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveryDownloadContract;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.model.SurveryDownloadModel;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.presenter.SurveryDownloadPresenter;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.zx.zxutils.util.ZXScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Needs no extras; startAction opens it with a plain intent.
 */
public class SurveyDownloadActivity extends BaseActivity<SurveryDownloadPresenter, SurveryDownloadModel> implements SurveryDownloadContract.View {

    public static void startAction(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, SurveyDownloadActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private LinearLayout mLlMapTitle;
    private AppCompatTextView mTvSurveyStart;
    private AppCompatTextView mTvSurveyEnd;
    private Button mBtnRetrieve;
    private AppCompatTextView mEtSurveyDownload;
    private Button mBtnShare;


    @Override
    public int getLayoutId() {
        return R.layout.activity_survey_download;
    }

    @Override
    protected void initFindViewByIdView() {
        mLlMapTitle = findViewById(R.id.ll_map_title);
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = findViewById(R.id.iv_title_back);
        mTvSurveyStart = findViewById(R.id.tv_survey_start);
        mTvSurveyEnd = findViewById(R.id.tv_survey_end);
        mBtnRetrieve = findViewById(R.id.btn_retrieve);
        mEtSurveyDownload = findViewById(R.id.et_survey_download);
        mBtnShare = findViewById(R.id.btn_share);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(lp);

        // The back arrow acts the same as the system back key.
        mIvTitleBack.setOnClickListener(view -> onBackPressed());

        // The link view and share button start hidden; only a presenter result shows them.
        mEtSurveyDownload.setVisibility(View.GONE);
        mBtnShare.setVisibility(View.GONE);

        mTvSurveyStart.setOnClickListener(view -> {
            new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("起始时间")
                    .setThemeColor(getResources().getColor(R.color.colorPrimary))
                    .setCallBack((dialog, millseconds) -> {
                        // A start later than an already chosen end is rejected: nothing is stored,
                        // a toast is shown and the picker closes. For example, with an end tag of
                        // 1000 ms, picking 2000 ms is rejected, while picking 1000 ms is accepted
                        // because equal dates are allowed.
                        if (mTvSurveyEnd.getTag() != null) {
                            // getTag returns an Object holding a boxed Long; the cast unboxes it
                            // for the comparison.
                            if (millseconds <= (long) mTvSurveyEnd.getTag()) {
                                mTvSurveyStart.setTag(millseconds);
                                mTvSurveyStart.setText(getDateToYearMonthDayString(millseconds));
                            } else {
                                showToast("起始时间要小于或等于截止时间");
                                dialog.dismiss();
                            }
                        } else {
                            // While no end is chosen, any start is accepted; the check runs when
                            // the end is picked.
                            mTvSurveyStart.setTag(millseconds);
                            mTvSurveyStart.setText(getDateToYearMonthDayString(millseconds));
                        }
                    }).build().show(getSupportFragmentManager(), "起始时间");
        });

        mTvSurveyEnd.setOnClickListener(view -> {
            new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("截止时间")
                    .setThemeColor(getResources().getColor(R.color.colorPrimary))
                    .setCallBack((dialog, millseconds) -> {
                        // Mirrors the start picker: an end before the stored start is refused, and
                        // an equal end is allowed.
                        if (mTvSurveyStart.getTag() != null) {
                            if (millseconds >= (long) mTvSurveyStart.getTag()) {
                                mTvSurveyEnd.setTag(millseconds);
                                mTvSurveyEnd.setText(getDateToYearMonthDayString(millseconds));
                            } else {
                                showToast("截止时间要大于或等于起始时间");
                                dialog.dismiss();
                            }
                        } else {
                            mTvSurveyEnd.setTag(millseconds);
                            mTvSurveyEnd.setText(getDateToYearMonthDayString(millseconds));
                        }
                    }).build().show(getSupportFragmentManager(), "截止时间");
        });

        mBtnRetrieve.setOnClickListener(view -> {
            // The start is checked first, so when both dates are missing only the start prompt is
            // shown.
            if (mTvSurveyStart.getTag() == null) {
                showToast("请选择起始时间");
                return;
            } else if (mTvSurveyEnd.getTag() == null) {
                showToast("请选择截止时间");
                return;
            }
            // Hides any earlier link before the new request, so an old link is not on screen while
            // waiting for the new one.
            mEtSurveyDownload.setVisibility(View.GONE);
            mBtnShare.setVisibility(View.GONE);
            // Sends the raw millisecond tags as the picker returned them for the chosen days, not
            // the formatted date strings.
            mPresenter.getUserScoutInfoUrl((Long) mTvSurveyStart.getTag(), (Long) mTvSurveyEnd.getTag());
        });

        mBtnShare.setOnClickListener(view -> {
            // Copies only when a link is present; "takanxmlurl" is just the clip's label.
            if (!TextUtils.isEmpty(mEtSurveyDownload.getText().toString())) {
                //复制到剪切板
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("takanxmlurl", mEtSurveyDownload.getText().toString()));
                showToast("已经复制到剪贴板");
            }
        });


    }


//=========================================M V P=========================================


    public String getDateToYearMonthDayString(long millseconds) {
        // Formats in the device's default time zone. For example, 0 ms gives 1970-01-01 in UTC but
        // 1969-12-31 in a zone behind UTC.
        Date d = new Date(millseconds);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    @Override
    public void onUserScoutInfoUrlResult(String url) {
        // Called by the presenter with the link; it replaces any link shown earlier.
        mEtSurveyDownload.setText(url);
        mEtSurveyDownload.setVisibility(View.VISIBLE);
        mBtnShare.setVisibility(View.VISIBLE);
    }

}
