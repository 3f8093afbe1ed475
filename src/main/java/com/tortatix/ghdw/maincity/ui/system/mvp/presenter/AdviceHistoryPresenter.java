/*
 * Loads the advice history page by page and reports each page to the view; it can also mark a
 * single entry as read. loadData and loadMore share one private load routine. The page number is
 * kept in mPage and moves only when a reply succeeds, so a failed request leaves the position
 * where it was.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.bean.HistoryBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.AdviceHistoryContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.ArrayList;

public class AdviceHistoryPresenter extends AdviceHistoryContract.Presenter {

    /**
     * Number of rows requested per page; it is sent with every list call.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Last page loaded, one-based.
     */
    private int mPage = 1;

    @Override
    public void loadData() {
        // This always restarts from page 1; mPage is reset only once that page arrives.
        load(1);
    }

    @Override
    public void loadMore() {
        // It asks for the page after the last one received: with mPage at 3 this requests page 4,
        // and if that request fails mPage stays at 3, so the next call asks for 4 again.
        load(mPage + 1);
    }

    private void load(final int page) {
        mModel.getHistoryList(ApiParamUtil.getHistoryList(page, PAGE_SIZE))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<HistoryBean>(mContext, mView) {
                    @Override
                    protected void _onNext(HistoryBean historyBean) {
                        // The page only advances once it has arrived.
                        mPage = page;
                        // A null list becomes an empty one and a present list is copied, so the
                        // view never receives null.
                        ArrayList<HistoryBean.ListBean> list = historyBean.getList() == null ? new ArrayList<>() : new ArrayList<>(historyBean.getList());
                        // The choice rests on the requested page, not on the bean's isFirstPage:
                        // page 1 goes to onLoadDataSucceed and any later page to
                        // onLoadMoreSucceed.
                        if (page == 1) mView.onLoadDataSucceed(list);
                        else mView.onLoadMoreSucceed(list);
                        // This runs after either branch, so the view learns from the server's
                        // flags whether more pages exist.
                        mView.onLoadMoreFinish(historyBean.isLastPage(), historyBean.isFirstPage());
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void getHistoryDetail(String id) {
        // Marks the advice as read; the screen shows the detail from the list row itself.
        mModel.getHistoryDetail(ApiParamUtil.getHistoryDetail(id))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<String>(mContext, mView) {
                    // The reply body is discarded; only a failure reaches the user, as a toast.
                    @Override
                    protected void _onNext(String s) {
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }
}
