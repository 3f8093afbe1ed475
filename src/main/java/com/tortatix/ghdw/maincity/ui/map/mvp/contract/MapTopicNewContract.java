/*
 * Defines the MVP contract for topic data. The model fetches a list of DataNewBean by parameter
 * map. The presenter declares a data request plus download and unzip steps. The download and unzip
 * results reach the view as a File together with the MsTabDatainfoListBean item that was passed
 * in.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.contract;

import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface MapTopicNewContract {
    interface View extends IView {
        void onDataResult(List<DataNewBean> list);
        void onDataDownload(File file, DataNewBean.MsTabDatainfoListBean bean);
        void onZipFileResult(File file, DataNewBean.MsTabDatainfoListBean bean);
    }

    interface Model extends IModel {
        Observable<List<DataNewBean>> getData(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getDataInfo(Map<String, String> params);

        public abstract void downloadData(String url,DataNewBean.MsTabDatainfoListBean bean);

        public abstract void unZipFile(File file,DataNewBean.MsTabDatainfoListBean bean);
    }
}
