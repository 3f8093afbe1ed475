/*
 * Loads the hot places around a point for the view. getHotAround subscribes to the model's
 * Observable, bound to the view's lifecycle, and passes each list to onHotAroundResult.
 */
package com.tortatix.ghdw.maincity.ui.module.search.mvp.presenter;

import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.module.search.bean.PeripheryBean;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.contract.PeripheryContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.List;
import java.util.Map;

public class PeripheryPresenter extends PeripheryContract.Presenter {

    public PeripheryPresenter() {
    }

    @Override
    public void getHotAround(Map<String, String> map) {
        mModel.getHotAround(map).compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<List<PeripheryBean>>(mContext, mView) {

                    @Override
                    protected void _onNext(List<PeripheryBean> items) {
                        mView.onHotAroundResult(items);
                    }

                    // After the base subscriber's handling, the error message is also shown to the
                    // user as a toast.
                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }

                });
    }
}
