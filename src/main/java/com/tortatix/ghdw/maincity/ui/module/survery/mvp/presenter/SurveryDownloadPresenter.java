/*
 * Requests the survey-info URL for a time range given in milliseconds. Both bounds are rounded to
 * whole seconds, packed into request parameters by ApiParamUtil and sent through the model. A
 * non-empty URL goes to the view; an empty one or an error becomes a toast.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.presenter;

import android.text.TextUtils;

import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveryDownloadContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.math.BigDecimal;

public class SurveryDownloadPresenter extends SurveryDownloadContract.Presenter {



    @Override
    public void getUserScoutInfoUrl(Long startTime, Long endTime) {
        mModel.getUserScoutInfoUrl(ApiParamUtil.getUserScoutInfoUrl(getSeconds(startTime), getSeconds(endTime) ))
        .compose(RxHelper.bindToLifecycle(mView)).
                subscribe(new BaseResponseSubscriber<String>(mContext, mView){

                    @Override
                    protected void _onNext(String url) {
                        // TextUtils.isEmpty covers both null and "", so neither of them reaches
                        // onUserScoutInfoUrlResult.
                        if(TextUtils.isEmpty(url)){
                            mView.showToast("返回内容为空");
                        }else {
                            mView.onUserScoutInfoUrlResult(url);
                        }
                    }

                    @Override
                    public void _onError(int code, String message) {
                        super._onError(code, message);
                        mView.showToast(message);
                    }
                });
    }

    // Converts milliseconds to whole seconds
    public Long getSeconds(Long time){
        // Divides as a double and rounds half up, so 1500 ms gives 2 and 1499 ms gives 1; a null
        // time fails on unboxing.
        int s_time = (int) Math.rint(Math.round(time * 1.0 / 1000));

        return Long.valueOf(new BigDecimal("" + s_time).toString());
    }
}
