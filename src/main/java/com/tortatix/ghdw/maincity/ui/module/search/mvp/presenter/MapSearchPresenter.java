/*
 * Runs a map search for the view. querySearchData asks the model for results and binds the
 * subscription to the view's lifecycle. Each result list is then handed to the view's
 * onSearchResult.
 */
package com.tortatix.ghdw.maincity.ui.module.search.mvp.presenter;

import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.module.search.bean.SearchBean;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.contract.MapSearchContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.List;
import java.util.Map;

public class MapSearchPresenter extends MapSearchContract.Presenter {

    public MapSearchPresenter() {
    }

    @Override
    public void querySearchData(Map<String, String> map) {
        mModel.querySearch(map).compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<List<SearchBean>>(mContext, mView) {

                    @Override
                    protected void _onNext(List<SearchBean> items) {
                        mView.onSearchResult(items);
                    }

                    // Errors get only the base subscriber's own handling, and the view gets no
                    // result callback on failure.
                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                    }

                });
    }
}
