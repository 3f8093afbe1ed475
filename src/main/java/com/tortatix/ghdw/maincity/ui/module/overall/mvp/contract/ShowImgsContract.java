/*
 * Splits the scenic-image fetch into three roles. The presenter's getScenicImgs starts it, the
 * model's getScenicImgs returns the request as an Observable, and the view receives the list
 * through onImgsResult.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract;

import com.tortatix.ghdw.maincity.ui.map.bean.ScenicImgBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface ShowImgsContract {

    interface View extends IView {
        void onImgsResult(List<ScenicImgBean>scenicImgBeans);
    }

    interface Model extends IModel {
        Observable<List<ScenicImgBean>> getScenicImgs(Map<String, String> map);

    }

    abstract class Presenter extends BasePresenter<ShowImgsContract.View, ShowImgsContract.Model> {
        //model中的方法在这里直接调用，View中的方法在model中的回调中调用
        public abstract void getScenicImgs(Map<String, String> map);

    }
}
