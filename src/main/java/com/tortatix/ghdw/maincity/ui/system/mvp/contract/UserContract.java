package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

/**
 * Empty contract for the user centre; it makes no server call.
 */
public interface UserContract {
    interface View extends IView {}
    interface Model extends IModel {}
    /**
     * Exists only to fit the MVP base types and holds no state.
     */
    abstract class Presenter extends BasePresenter<View, Model> {}
}
