/*
 * Displays one HtmlBean in one of three ways: a local PDF in a PDF viewer, a page in the X5WebView
 * under a title bar, or an M720 page full screen with overlay back and switch buttons. startAction
 * puts the bean in the Intent, and initView reads it back, sets up the title bar and web settings,
 * then picks the display by type and path. The web view is torn down by onBackPressed, or by
 * onDestroy when it is still set.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.module.overall.func.view.TBSWebView;
import com.tortatix.ghdw.maincity.ui.module.overall.func.view.X5WebView;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ShowHtmlContract;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.model.ShowHtmlModel;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.presenter.ShowHtmlPresenter;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.tencent.smtt.sdk.WebSettings;
import com.zx.zxutils.views.ZXStatusBarCompat;

import java.io.File;

public class ShowHtmlActivity extends BaseActivity<ShowHtmlPresenter, ShowHtmlModel> implements ShowHtmlContract.View {
    /**
     * onBackPressed sets this to null after destroying it, which tells onDestroy to skip its own
     * teardown.
     */
    private X5WebView mWebHtml;
    private ImageView mIvHtmlBack;
    private TextView mTvHtmlName;
    private HtmlBean htmlBean;
    private LinearLayout mLlTitleIndex;
    private RelativeLayout mRlTitleBar;
    private TBSWebView mWebTbs;
    private PDFView mPdfView;
    private ImageView mIv720Back;
    private TextView mTv720Change;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_html;
    }

    /**
     * The extra key "htmlBean" must match the one initView reads. With isFinish true, the calling
     * activity finishes right after starting this one.
     */
    public static void startAction(Activity activity,boolean isFinish,HtmlBean htmlBean) {
        Intent intent = new Intent(activity, ShowHtmlActivity.class);
        intent.putExtra("htmlBean", htmlBean);
        activity.startActivity(intent);
        if (isFinish){
            activity.finish();
        }
    }

    @Override
    protected void initFindViewByIdView() {
        mLlTitleIndex = (LinearLayout) findViewById(R.id.ll_title_index);//修改状态栏高度
        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mIvHtmlBack = (ImageView) findViewById(R.id.iv_html_back);
        mTvHtmlName = (TextView) findViewById(R.id.tv_html_name);
        mPdfView = (PDFView) findViewById(R.id.pdf_view);
        mIv720Back = (ImageView) findViewById(R.id.iv_720_back);
        mTv720Change = (TextView) findViewById(R.id.tv_720_change);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mWebHtml = (X5WebView) findViewById(R.id.web_html);
        mWebTbs = (TBSWebView) findViewById(R.id.web_tbs);
        // Sizes the spacer above the title bar to the status bar height, so the title bar sits
        // below the status bar.
        mLlTitleIndex.getLayoutParams().height = ZXStatusBarCompat.getStatusbarHeight();
        // If the activity was started without the "htmlBean" extra, this is null and the next line
        // throws NullPointerException.
        htmlBean = (HtmlBean) getIntent().getSerializableExtra("htmlBean");
        mTvHtmlName.setText(htmlBean.getTitleName());
        mIvHtmlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHtmlActivity.this.onBackPressed();
            }
        });
        mLlTitleIndex.getLayoutParams().height = ZXStatusBarCompat.getStatusbarHeight();
        htmlBean = (HtmlBean) getIntent().getSerializableExtra("htmlBean");
        mTvHtmlName.setText(htmlBean.getTitleName());
        mIvHtmlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHtmlActivity.this.onBackPressed();
            }
        });
        mIv720Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHtmlActivity.this.onBackPressed();
            }
        });
        mTv720Change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ShowImgsActivity with the same bean. This button is made visible only in
                // the M720 branch.
                ShowImgsActivity.startAction((Activity) mContext,false,htmlBean);
            }
        });


        // Single-column layout, overview mode and wide viewport fit the page to the screen width.
        // Clearing cache and history first keeps an earlier page from being reused or reached by
        // going back.
        WebSettings mwebSetting = mWebHtml.getSettings();
        mwebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebHtml.getSettings().setLoadWithOverviewMode(true);//手机页面自适应显示
        mWebHtml.getSettings().setUseWideViewPort(true);
        mWebHtml.clearCache(true);
        mWebHtml.clearHistory();
        if (htmlBean.getType() == HtmlBean.HtmlType.File){
            // The check is a substring match on the whole path, so "/sdcard/a.pdf" and
            // "/sdcard/pdf/a.html" both open in the PDF viewer. Any other File path goes to the
            // web view.
            if (htmlBean.getUrlPath().contains("pdf")){
                mWebHtml.setVisibility(View.GONE);
                mPdfView.setBackgroundColor(Color.LTGRAY);
                mPdfView.setVisibility(View.VISIBLE);//pdf阅读
                // Opens at the first page, renders annotations, adds a scroll handle, puts a
                // spacing of 10 between pages and fits each page by both width and height.
                mPdfView.fromFile(new File(htmlBean.getUrlPath())).defaultPage(0)
                        .enableAnnotationRendering(true)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .spacing(10)
                        .pageFitPolicy(FitPolicy.BOTH)
                        .load();
            }else {
                mPdfView.setVisibility(View.GONE);
                mWebHtml.setVisibility(View.VISIBLE);
                mWebHtml.loadUrl("file://"+htmlBean.getUrlPath());
            }
        }else if (htmlBean.getType() == HtmlBean.HtmlType.M720){
            mPdfView.setVisibility(View.GONE);
            mWebHtml.setVisibility(View.VISIBLE);
            // The URL loads as given. The title bar and status spacer are then hidden and the
            // overlay buttons shown, so the page fills the screen.
            mWebHtml.loadUrl(htmlBean.getUrlPath());
            mRlTitleBar.setVisibility(View.GONE);
            mLlTitleIndex.setVisibility(View.GONE);
            mIv720Back.setVisibility(View.VISIBLE);
            mTv720Change.setVisibility(View.VISIBLE);
            mWebHtml.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
            mWebHtml.setBackgroundColor(Color.BLACK); // 设置背景颜色
        }else {
            // Simple, or any other type, loads the path as a URL with the title bar left visible.
            mPdfView.setVisibility(View.GONE);
            mWebHtml.setVisibility(View.VISIBLE);
            mWebHtml.loadUrl(htmlBean.getUrlPath());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED from any activity started from here closes this one as well, whatever
        // the request code.
        if (resultCode==RESULT_CANCELED){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Destroys the web view after super.onBackPressed; the field is cleared so onDestroy does
        // not touch the dead view again.
        if (mWebHtml != null) {
            mWebHtml.destroy();
            mWebHtml = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs only when onBackPressed has not already destroyed and cleared the web view.
        if (mWebHtml != null) {
            mWebHtml.setWebChromeClient(null);
            mWebHtml.setWebViewClient(null);
            mWebHtml.getSettings().setJavaScriptEnabled(false);
            mWebHtml.clearCache(true);
            mWebHtml.removeAllViews();
            mWebHtml.destroy();
        }
        if (mWebTbs != null) {
            // The TBS view is only told to stop display; it is not destroyed here.
            mWebTbs.onStopDisplay();
        }
        super.onDestroy();
    }



}
