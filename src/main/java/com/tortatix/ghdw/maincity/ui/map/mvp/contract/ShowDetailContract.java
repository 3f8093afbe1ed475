/*
 * Declares an empty MVP contract for the detail screen, with no view callbacks, model requests or
 * presenter actions.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

public interface ShowDetailContract {
    interface View extends IView {}
    interface Model extends IModel {}
    abstract class Presenter extends BasePresenter<View, Model> {}
}
