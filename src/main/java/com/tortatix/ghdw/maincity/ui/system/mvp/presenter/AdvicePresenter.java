/*
 * Submits advice through the model and tells the view when it succeeds; a failure goes to the base
 * subscriber first and is then shown as a toast.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.AdviceContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.Map;

public class AdvicePresenter extends AdviceContract.Presenter {

    @Override
    public void commitAdvice(Map<String, String> params) {
        mModel.commitAdvice(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<String>(mContext, mView) {
                    @Override
                    protected void _onNext(String s) {
                        // The returned String is not used; its arrival alone signals success to
                        // the view.
                        mView.onCommitAdviceResult();
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }
}
