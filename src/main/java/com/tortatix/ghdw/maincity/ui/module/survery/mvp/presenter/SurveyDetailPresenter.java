/*
 * Downloads a survey's record files into the cache directory, each named by its last path segment,
 * behind one loading dialog whose percentage rises per finished file. Files already in the cache
 * count as finished at once, and the others start through HttpDownManager. Completion callbacks
 * advance the same nowDown counter, which closes the dialog once it reaches the path count.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.presenter;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveyDetailContract;
import com.frame.zxmvp.http.download.DownInfo;
import com.frame.zxmvp.http.download.listener.DownloadOnNextListener;
import com.frame.zxmvp.http.download.manager.HttpDownManager;
import com.zx.zxutils.util.ZXDialogUtil;
import com.zx.zxutils.util.ZXFileUtil;

import java.io.File;
import java.util.ArrayList;

public class SurveyDetailPresenter extends SurveyDetailContract.Presenter {


    /**
     * One-based count of files finished in the current batch, shared by the loop and every
     * download listener.
     */
    int nowDown = 1;

    @Override
    public void downloadRecord(ArrayList<String> recordPaths) {
        nowDown = 1;
        for (int i = 0; i < recordPaths.size(); i++) {
            String path = recordPaths.get(i);
            final DownInfo downInfo = new DownInfo(path.substring(0));
            // The text after the last '/'; a path with no '/' is used whole, since lastIndexOf
            // returns -1. Paths ending in the same name share one save file.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            downInfo.setSavePath(Constants.getCachePath() + fileName);
            if (ZXFileUtil.isFileExists(downInfo.getSavePath())) {
                // With 4 paths, the first finished file shows 25, the second 50, and so on; on the
                // fourth, nowDown equals the size and the dialog closes instead of counting
                // further.
                int progressBy = nowDown * 100 / recordPaths.size();
                ZXDialogUtil.showLoadingDialog(mContext, "正在下载录音文件，请稍后...", progressBy);
                if (nowDown == recordPaths.size()) {
                    ZXDialogUtil.dismissLoadingDialog();
                } else {
                    nowDown = nowDown + 1;
                }
            } else {
                downInfo.setListener(new DownloadOnNextListener() {
                    @Override
                    public void onStart() {
                        ZXDialogUtil.showLoadingDialog(mContext, "正在下载录音文件，请稍后...", 0);
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onComplete(File file) {
                        int progressBy = nowDown * 100 / recordPaths.size();
                        ZXDialogUtil.showLoadingDialog(mContext, "正在下载录音文件，请稍后...", progressBy);
                        if (nowDown == recordPaths.size()) {
                            ZXDialogUtil.dismissLoadingDialog();
                        } else {
                            nowDown = nowDown + 1;
                        }
                    }

                    @Override
                    public void updateProgress(int itemProgress) {

                    }
                });
                HttpDownManager.getInstance().startDown(downInfo);
            }
        }
    }
}
