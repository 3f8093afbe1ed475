package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.system.bean.InitDataBean;
import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.io.File;
import java.util.Map;

import rx.Observable;

/**
 * Contract for the main screen: version check with apk download, and messages pushed while away.
 */
public interface MainContract {
    /**
     * onPushDataResult stays silent when there are no messages, so the view cannot rely on it to
     * clear an old list.
     */
    interface View extends IView {
        /**
         * Called only when there is at least one message.
         */
        void onPushDataResult(MessageBean messageBean);

        void onVersionResult(InitDataBean bean);

        void onApkDownloadResult(File file);

        void onZT720Result(DataNewBean dataNewBean);
    }

    interface Model extends IModel {
        Observable<InitDataBean> getVersionInfo(Map<String, String> params);

        Observable<MessageBean> getMessages(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getVersionInfo(Map<String, String> params);

        /**
         * Asks for the messages added after time (epoch seconds).
         */
        public abstract void getPushData(String time);

        /**
         * Takes the whole version answer; the downloaded file comes back through
         * onApkDownloadResult.
         */
        public abstract void downLoadApk(InitDataBean bean);
    }
}
