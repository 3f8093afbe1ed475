/*
 * Loads the message list with parameters supplied by the caller and makes sure the view always
 * receives an infos list, never null.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.MessageContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.ArrayList;
import java.util.Map;

public class MessagePresenter extends MessageContract.Presenter {

    @Override
    public void getPuishData(Map<String, String> params) {
        // Unlike MainPresenter.getPushData, this passes an empty result on, so the view can show
        // an empty list.
        mModel.getMessages(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<MessageBean>(mContext, mView) {
                    @Override
                    protected void _onNext(MessageBean messageBean) {
                        // The list screen adds all infos, so a missing list is shown as empty.
                        if (messageBean.getInfos() == null) {
                            messageBean.setInfos(new ArrayList<>());
                        }
                        // The same bean is changed in place and then forwarded; no copy is made.
                        mView.onPushDataResult(messageBean);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        // A failure reaches the user only as a toast of the stream's message.
                        mView.showToast(msg);
                    }
                });
    }
}
