/*
 * MVP contract for the survey detail screen: the presenter's one operation downloads a list of
 * record paths, while the model and view add no methods.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.ArrayList;

public interface SurveyDetailContract {

    interface Model extends IModel {
    }

    interface View extends IView {

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void downloadRecord(ArrayList<String> paths);
    }

}
