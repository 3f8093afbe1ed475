/*
 * Loads the survey list one page at a time and deletes surveys. loadData resets to page 1, and
 * loadMore asks for the page after the last one that arrived. Both go through load, which reports
 * page 1 through onLoadDataSucceed and later pages through onLoadMoreSucceed, then tells the view
 * whether the page was empty and whether more pages follow.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.presenter;

import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveyListContract;
import com.tortatix.ghdw.maincity.ui.system.bean.EmptyBean;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.Map;

public class SurveyListPresenter extends SurveyListContract.Presenter {

    /**
     * Last page that loaded successfully; load sets it only on success.
     */
    private int mPage = 1;

    @Override
    public void loadData() {
        mPage = 1;
        load(1);
    }

    @Override
    public void loadMore() {
        // The page only advances once it has arrived, so a failed load asks for it again next time.
        load(mPage + 1);
    }


    private void load(final int page) {
        mModel.surveyListData(ApiParamUtil.getSurveyList(page))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<SurveyInfoEntity>(mContext, mView) {
                    @Override
                    protected void _onNext(SurveyInfoEntity surveyInfo) {
                        mPage = page;
                        if (page == 1) mView.onLoadDataSucceed(surveyInfo);
                        else mView.onLoadMoreSucceed(surveyInfo);
                        // A null list counts as empty, the same as a list with no items.
                        boolean isEmpty = surveyInfo.getList() == null || surveyInfo.getList().isEmpty();
                        // More pages remain while mPage is below getTotal: with a total of 3, page
                        // 2 gives true and page 3 gives false.
                        mView.onLoadMoreFinish(isEmpty, mPage < surveyInfo.getTotal());
                    }

                    @Override
                    public void _onError(int resultCode, String message) {
                        super._onError(resultCode, message);
                        mView.showToast(message);
                        // Ends the refresh or load-more that asked for this page.
                        mView.onLoadMoreFinish(true, false);
                    }
                });
    }

    @Override
    public void deleteSurvey(Map<String, String> map) {
        mModel.deleteSurveyData(map).compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<EmptyBean>(mContext,mView) {
                    @Override
                    protected void _onNext(EmptyBean data) {
                        // Only a response code of "1" tells the view the delete worked; any other
                        // code is ignored silently.
                        if("1".equals(data.getCode())){
                            mView.onDeleteResult();
                        }
                    }
                    @Override
                    public void _onError(int resultCode, String message) {
                        super._onError(resultCode, message);
                        mView.showToast(message);
                    }
                });
    }
}
