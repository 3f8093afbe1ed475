/*
 * Serves the main screen: it fetches version information, requests pushed messages since a given
 * time and downloads an update package. The two requests run through the model as lifecycle-bound
 * streams. The download goes straight to HttpDownManager and reports its progress and the finished
 * file to the view through a listener.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.bean.InitDataBean;
import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.MainContract;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.http.download.DownInfo;
import com.frame.zxmvp.http.download.listener.DownloadOnNextListener;
import com.frame.zxmvp.http.download.manager.HttpDownManager;

import java.io.File;
import java.util.Map;

public class MainPresenter extends MainContract.Presenter {

    @Override
    public void getVersionInfo(Map<String, String> params) {
        mModel.getVersionInfo(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<InitDataBean>(mContext, mView) {
                    @Override
                    protected void _onNext(InitDataBean bean) {
                        // The bean is passed on whole; downLoadApk later reads the package address
                        // from its version part.
                        mView.onVersionResult(bean);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void getPushData(String time) {
        mModel.getMessages(ApiParamUtil.getPushData(time))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<MessageBean>(mContext, mView) {
                    @Override
                    protected void _onNext(MessageBean messageBean) {
                        // Only a non-empty infos list reaches the view; a null or empty reply ends
                        // silently, with no toast.
                        if (messageBean.getInfos() != null && !messageBean.getInfos().isEmpty()) {
                            mView.onPushDataResult(messageBean);
                        }
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void downLoadApk(InitDataBean bean) {
        // This requires getVersion() to be non-null; a bean without version data fails here,
        // before any folder or download is touched.
        String url = bean.getVersion().getUrl();
        File folder = new File(Constants.getApkPath());
        if (!folder.exists()) {
            // Creates the whole directory chain if it is absent, so the save path below has a
            // parent.
            folder.mkdirs();
        }
        DownInfo downInfo = new DownInfo(url);
        // The file name is whatever follows the last slash: "a/b/app.apk" is saved as app.apk, and
        // a URL with no slash keeps its full text, because lastIndexOf gives -1 and the substring
        // then starts at 0.
        downInfo.setSavePath(new File(folder, url.substring(url.lastIndexOf("/") + 1)).getPath());
        downInfo.setListener(new DownloadOnNextListener() {
            @Override
            public void onStart() {
                // Shows the loading dialog at progress 0; updateProgress reuses the same text with
                // the current value.
                mView.showLoading("正在下载中，请稍后...", 0);
            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onComplete(File file) {
                mView.dismissLoading();
                // The dialog is dismissed before the file is handed over, so the view receives the
                // file with no dialog showing.
                mView.onApkDownloadResult(file);
            }

            @Override
            public void updateProgress(int progress) {
                mView.showLoading("正在下载中，请稍后...", progress);
            }

            @Override
            public void onError(String message) {
                mView.dismissLoading();
                // The downloader's message is not shown; the user sees a fixed text instead.
                mView.showToast("文件下载失败");
            }
        });
        // The listener is attached above before the job is handed to the shared download manager;
        // no lifecycle binding is applied to this path.
        HttpDownManager.getInstance().startDown(downInfo);
    }
}
