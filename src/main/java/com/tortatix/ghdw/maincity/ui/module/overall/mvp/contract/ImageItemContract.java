/*
 * Ties the image page's view, model and presenter types together for the MVP framework, adding no
 * methods to the base types.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

public interface ImageItemContract {

    interface View extends IView {

    }

    interface Model extends IModel {


    }

    abstract class Presenter extends BasePresenter<ImageItemContract.View, ImageItemContract.Model> {
        //model中的方法在这里直接调用，View中的方法在model中的回调中调用

    }
}
