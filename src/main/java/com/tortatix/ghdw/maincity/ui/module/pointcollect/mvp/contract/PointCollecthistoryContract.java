/*
 * Declares empty view, model and presenter roles for the collected-points history screen, adding
 * no methods to their base types.
 */
package com.tortatix.ghdw.maincity.ui.module.pointcollect.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

/**
 * <p>描述：收藏历史列表契约类</p>
 */
public interface PointCollecthistoryContract {

    interface View extends IView{}

    interface Model extends IModel {}

    abstract class Presenter extends BasePresenter<View,Model> {}
}
