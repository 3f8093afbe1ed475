/*
 * Shows a web map page in an X5WebView, built on Tencent's X5 WebView SDK, with a progress
 * indicator. initView sets up zoomable, width-fitting rendering with DOM storage and app cache. It
 * then wipes cached content and history and loads one fixed page. A WebViewClient ties the
 * indicator to page loading, and onDestroy releases the web view.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.coolindicator.sdk.CoolIndicator;
import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.overall.func.view.X5WebView;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.ElectronicMapNumberContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.ElectronicMapNumberModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.ElectronicMapNumberPresenter;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zx.zxutils.util.ZXScreenUtil;

/**
 * description: 电子地图网页
 */
public class ElectronicMapNumberActivity extends BaseActivity<ElectronicMapNumberPresenter, ElectronicMapNumberModel> implements ElectronicMapNumberContract.View{

    /**
     * Plain launch. With isClose true the calling activity is finished after starting this one.
     */
    public static void startAction(Activity activity, boolean isClose){
        activity.startActivity(new Intent(activity, ElectronicMapNumberActivity.class));
        if (isClose)
            activity.finish();
    }


    private View mStatusBar;
    private ImageView mIvTitleBack;
    private CoolIndicator mCoolIndicator;
    private X5WebView mWebView;

    @Override
    protected void initFindViewByIdView() {
        mCoolIndicator = findViewById(R.id.indicator);
        mWebView = findViewById(R.id.webView);
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = findViewById(R.id.iv_title_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_electronic_map_number;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title arrow uses onBackPressed, so it behaves exactly like the system back
                // key.
                onBackPressed();
            }
        });
        //设置状态栏
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(statusParams);


        // A 0 to 100 scale for the indicator, which start and complete below animate across.
        mCoolIndicator.setMax(100);

        //WebView加载web资源
        //设置样式
        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with UseWideViewPort, a page that declares a wide viewport renders zoomed out
        // to fit the screen width, and built-in zoom lets the user pinch back in.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // The app cache size is given no practical upper limit.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //清除缓存
        mWebView.clearCache(true);
        mWebView.clearHistory();

        //页面加载时显示进度
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The indicator animation starts when any page begins loading, including redirects
                // and links followed inside the page.
                mCoolIndicator.start();

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Completes the indicator once loading ends, whether the page started here or from
                // a link.
                mCoolIndicator.complete();
            }
        });

        mWebView.loadUrl("http://portal.example/business/static/download/map/index.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null){
            // Releases the web view's resources once the activity has been torn down.
            mWebView.destroy();
        }
    }
}
