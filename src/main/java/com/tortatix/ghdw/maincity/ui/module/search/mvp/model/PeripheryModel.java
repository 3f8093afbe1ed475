/*
 * Supplies the hot places around a point to the periphery presenter: getHotAround sends the given
 * parameter map through the app's Retrofit service. It returns the reply as an Observable of
 * PeripheryBean lists, passed through the framework's result and scheduler transformers.
 */
package com.tortatix.ghdw.maincity.ui.module.search.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.module.search.bean.PeripheryBean;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.contract.PeripheryContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class PeripheryModel extends BaseModel implements PeripheryContract.Model {

    @Override
    public Observable<List<PeripheryBean>> getHotAround(Map<String, String> map) {
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getHotAround(map).compose(RxHelper.handleResult()).compose(RxSchedulers.io_main());
    }
}
