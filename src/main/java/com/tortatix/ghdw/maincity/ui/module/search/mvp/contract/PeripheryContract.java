/*
 * Declares the roles for loading hot nearby categories: the presenter's getHotAround takes request
 * parameters, the model's getHotAround returns an Observable list of categories, and the view
 * receives that list.
 */
package com.tortatix.ghdw.maincity.ui.module.search.mvp.contract;

import com.tortatix.ghdw.maincity.ui.module.search.bean.PeripheryBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface PeripheryContract {
    /**
     * 对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
     */
    interface View extends IView {

        /**
         * This is the view's only callback; no separate empty or error outcome is declared here.
         */
        void onHotAroundResult(List<PeripheryBean> hotAround);

    }

    /**
     * Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
     */
    interface Model extends IModel {

        Observable<List<PeripheryBean>> getHotAround(Map<String, String> params);
    }

    /**
     * Presenter定义接口
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getHotAround(Map<String, String> params);
    }
}
