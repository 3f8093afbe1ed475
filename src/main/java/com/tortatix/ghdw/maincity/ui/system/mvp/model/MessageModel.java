/*
 * Model for the message list: it requests messages from the API service with whatever parameters
 * the presenter passes, and yields the unwrapped MessageBean.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.MessageContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class MessageModel extends BaseModel implements MessageContract.Model {

    @Override
    public Observable<MessageBean> getMessages(Map<String, String> params) {
        // This is the same request as MainModel.getMessages; the caller decides the query, and
        // MessagePresenter, not this model, replaces a missing infos list.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getMessages(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
