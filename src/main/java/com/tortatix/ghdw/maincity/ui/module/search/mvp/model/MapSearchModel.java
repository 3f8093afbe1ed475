/*
 * Supplies map search results to the search presenter: querySearch sends the given parameter map
 * through the app's Retrofit service. It returns the reply as an Observable of SearchBean lists,
 * passed through the framework's result and scheduler transformers.
 */
package com.tortatix.ghdw.maincity.ui.module.search.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.module.search.bean.SearchBean;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.contract.MapSearchContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class MapSearchModel extends BaseModel implements MapSearchContract.Model {


    @Override
    public Observable<List<SearchBean>> querySearch(Map<String, String> map) {
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).querySearch(map).compose(RxHelper.handleResult()).compose(RxSchedulers.io_main());
    }
}
