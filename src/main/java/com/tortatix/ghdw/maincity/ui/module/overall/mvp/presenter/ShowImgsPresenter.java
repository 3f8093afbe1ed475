/*
 * Runs the model's scenic-image request and passes the resulting list to the view.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.mvp.presenter;

import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.bean.ScenicImgBean;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ShowImgsContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.List;
import java.util.Map;

public class ShowImgsPresenter extends ShowImgsContract.Presenter {


    @Override
    public void getScenicImgs(Map<String, String> map) {
        // Composes the framework's lifecycle binding for mView before subscribing.
        // BaseResponseSubscriber also receives mContext and mView for its own handling.
        mModel.getScenicImgs(map)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<List<ScenicImgBean>>(mContext, mView) {
                    @Override
                    protected void _onNext(List<ScenicImgBean> beans) {
                        mView.onImgsResult(beans);
                    }


                    // Only the base subscriber's error handling runs, so on failure the view gets
                    // no onImgsResult call.
                    @Override
                    public void _onError(int code, String message) {
                        super._onError(code, message);


                    }
                });
    }





}
