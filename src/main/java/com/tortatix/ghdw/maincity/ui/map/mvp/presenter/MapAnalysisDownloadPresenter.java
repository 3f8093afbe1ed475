/*
 * Runs the analysis download request and forwards the returned string to the view as a file path.
 * RxHelper.bindToLifecycle ties the subscription to the view's lifecycle.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.presenter;

import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapAnalysisDownloadContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.Map;

public class MapAnalysisDownloadPresenter extends MapAnalysisDownloadContract.Presenter {
    @Override
    public void getAnalysisDownload(Map<String, String> params) {
        mModel.analysisDataDownload(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<String>(mContext, mView) {
                    @Override
                    protected void _onNext(String bean) {
                        mView.onAnalysisDownloadResult(bean);
                    }

                    @Override
                    public void _onError(int code, String error) {
                        // Defers entirely to BaseResponseSubscriber's error handling, so the view
                        // gets no download callback on failure.
                        super._onError(code, error);
                    }
                });
    }
}
