package com.tortatix.ghdw.maincity.ui.module.pointcollect.mvp.presenter;

import com.tortatix.ghdw.maincity.ui.module.pointcollect.mvp.contract.PointCollecthistoryContract;

/**
 * <p>描述：收藏历史列表逻辑处理</p>
 */
public class PointCollectHistoryPresenter extends PointCollecthistoryContract.Presenter {
}
