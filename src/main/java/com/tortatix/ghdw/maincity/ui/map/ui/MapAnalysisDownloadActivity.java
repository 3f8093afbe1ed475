/*
 * Fetches a download URL for the shape in the "shape" extra and shows it in a text view for the
 * user to copy. initView sets up the status-bar spacer and both buttons, then asks the presenter
 * for the URL. The presenter answers through onAnalysisDownloadResult. The share button copies the
 * shown text to the clipboard only when it is non-empty.
 */
package com.tortatix.ghdw.maincity.ui.map.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapAnalysisDownloadContract;
import com.tortatix.ghdw.maincity.ui.map.mvp.model.MapAnalysisDownloadModel;
import com.tortatix.ghdw.maincity.ui.map.mvp.presenter.MapAnalysisDownloadPresenter;
import com.zx.zxutils.util.ZXScreenUtil;

/**
 * 分析统计下载界面
 */
public class MapAnalysisDownloadActivity extends BaseActivity<MapAnalysisDownloadPresenter, MapAnalysisDownloadModel> implements MapAnalysisDownloadContract.View {

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private AppCompatTextView mEtAnalysisDownload;
    private Button mBtnShare;
    private LinearLayout mLlMapTitle;


    /**
     * Launches the same way as MapAnalysisActivity.startAction: the shape goes in the "shape"
     * extra, and isFinish closes the caller.
     */
    public static void startAction(Activity activity, boolean isFinish, String shape) {
        Intent intent = new Intent(activity, MapAnalysisDownloadActivity.class);
        intent.putExtra("shape", shape);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    protected void initFindViewByIdView() {
        mLlMapTitle = (LinearLayout) findViewById(R.id.ll_map_title);
        mStatusBar = (View) findViewById(R.id.status_bar);
        mIvTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        mEtAnalysisDownload = (AppCompatTextView) findViewById(R.id.et_analysis_download);
        mBtnShare = (Button) findViewById(R.id.btn_share);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the spacer view to the status bar height.
        params.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(params);

        //返回按钮
        mIvTitleBack.setOnClickListener(v -> {
            finish();
        });
        //复制URL
        mBtnShare.setOnClickListener((view) -> {
            // Copies only when the text view holds something, so a tap before the URL arrives does
            // nothing.
            if (!TextUtils.isEmpty(mEtAnalysisDownload.getText().toString())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Places the text on the clipboard as a plain-text clip labelled analysisurl.
                ClipData clip = ClipData.newPlainText("analysisurl", mEtAnalysisDownload.getText().toString());
                clipboard.setPrimaryClip(clip);
                showToast("已经复制到剪贴板");
            }
        });

        // The request is sent after the listeners are set, with an empty second argument; the URL
        // comes back through onAnalysisDownloadResult.
        mPresenter.getAnalysisDownload(ApiParamUtil.analysisDownloadParam(getIntent().getStringExtra("shape"),""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_analysis_download;
    }

    @Override
    public void onAnalysisDownloadResult(String url) {
        // Shows the URL as received, and whatever is shown here is what the share button copies.
        mEtAnalysisDownload.setText(url);
    }
}
