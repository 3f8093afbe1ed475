/*
 * Model for the user details screen: it fetches user information from the API service and returns
 * the unwrapped UserDataBean.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.system.bean.UserDataBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.UserDataContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class UserDataModel extends BaseModel implements UserDataContract.Model {

    @Override
    public Observable<UserDataBean> getUserInfo(Map<String, String> params) {
        // UserDataPresenter passes ApiParamUtil.getUserInfo(), which takes no arguments, so the
        // screen supplies no input to this request.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getUserInfo(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
