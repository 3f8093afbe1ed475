/*
 * Runs the map topic screen's data steps. It fetches the topic data list, downloads one entry's
 * archive into the zip folder, and unpacks a downloaded .zip or .rar into the cache folder, then
 * passes one file on. Each step reports back through mView callbacks: onDataResult, onDataDownload
 * or onZipFileResult. Loading, progress and toast calls wrap each step. The download step builds
 * its save path from the zip folder plus the entry's file path. It builds the same string again on
 * a 304 reply to reuse the local copy.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.presenter;

import android.app.Activity;
import android.util.Log;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.component_manage.config.ZhsqApiUrls;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapTopicNewContract;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.http.download.DownInfo;
import com.frame.zxmvp.http.download.listener.DownloadOnNextListener;
import com.frame.zxmvp.http.download.manager.HttpDownManager;
import com.zx.zxutils.forutil.ZXUnZipRarListener;
import com.zx.zxutils.util.ZXFileUtil;
import com.zx.zxutils.util.ZXUnZipRarUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Reaches the model through mModel and the screen through mView and mContext, which come from the
 * contract's Presenter base.
 */
public class MapTopicNewPresenter extends MapTopicNewContract.Presenter {
    @Override
    public void getDataInfo(Map<String, String> params) {
        // Composing with bindToLifecycle ties the subscription to the view's lifecycle.
        // BaseResponseSubscriber hands the list of DataNewBean to _onNext.
        mModel.getData(params)
                .compose(RxHelper.bindToLifecycle(mView))//内存泄露
                .subscribe(new BaseResponseSubscriber<List<DataNewBean>>(mContext, mView) {
                    @Override
                    protected void _onNext(List<DataNewBean> feedBackListBean) {
                        // Logs the arrival time in milliseconds under the tag "=====" before the
                        // list goes to the view.
                        Log.e("=====", "===" + System.currentTimeMillis());
                        mView.onDataResult(feedBackListBean);
                    }

                    @Override
                    public void _onError(int errorType, String message) {
                        // The base error handling runs first, and then the message is also shown
                        // as a toast.
                        super._onError(errorType, message);
                        mView.showToast(message);
                    }
                });
    }

    @Override
    public void downloadData(String md5, DataNewBean.MsTabDatainfoListBean msTabDatainfoListBean) {
        try {
            // The URL sends the entry's md5 and its path under /serviceMap/zip/ to the file-check
            // endpoint. The path is URL-encoded as UTF-8 so spaces or slashes stay inside one
            // query value. That encoding can throw UnsupportedEncodingException, which the catch
            // at the end only prints.
            DownInfo downInfo = new DownInfo("http://files.example/zhsq_business/" + ZhsqApiUrls.FILECHECK_URL + "?md5=" + md5 + "&path=" + "/serviceMap/zip/" + URLEncoder.encode(msTabDatainfoListBean.getFilePath(), "utf-8"));
            // Creates the zip folder, with its parents, when it is missing.
            if (!new File(Constants.getZipPath()).exists()) {
                new File(Constants.getZipPath()).mkdirs();
            }
            // Rejects any file path that resolves outside the zip folder, such as one containing
            // ../. In that case nothing is downloaded and a failure toast is shown.
            if (!isInsideFolder(Constants.getZipPath(), Constants.getZipPath() + msTabDatainfoListBean.getFilePath())) {
                mView.showToast("文件下载失败");
                return;
            }
            // The onError branch below rebuilds this same folder-plus-path string to find an
            // earlier copy.
            downInfo.setSavePath(Constants.getZipPath() + msTabDatainfoListBean.getFilePath());
            downInfo.setListener(new DownloadOnNextListener() {
                @Override
                public void onStart() {
                    // Shows the checking message at progress 0 until updateProgress reports real
                    // figures.
                    mView.showLoading("正在校验文件中，请稍后...", 0);
                }

                @Override
                public void onComplete(File file) {
                    // Hands the saved file and its entry to the view; unpacking is a separate call
                    // to unZipFile.
                    mView.onDataDownload(file, msTabDatainfoListBean);
                }

                @Override
                public void updateProgress(int progress) {
                    mView.showLoading("正在下载中，请稍后...", progress);
                }

                @Override
                public void onError(String message) {
                    mView.dismissLoading();
                    // A message containing 304 counts as not modified, so the local copy at the
                    // save path is used if it exists. If that copy is missing, nothing more
                    // happens after the loading dialog closes. Any other error shows a failure
                    // toast.
                    if (message.contains("304")) {
                        //文件未更新，使用本地文件
                        if (ZXFileUtil.isFileExists(Constants.getZipPath() + msTabDatainfoListBean.getFilePath())) {
                            mView.onDataDownload(new File(Constants.getZipPath() + msTabDatainfoListBean.getFilePath()), msTabDatainfoListBean);
                        }
                    } else {
                        mView.showToast("文件下载失败");
                    }
                }

                // Left empty: this flow takes its results from onComplete.
                @Override
                public void onNext(Object o) {

                }
            });
            // Starts the download through the shared HttpDownManager instance; every outcome comes
            // back through the listener above.
            HttpDownManager.getInstance().startDown(downInfo);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns true only when path resolves to a location inside folder. Both paths are made
     * canonical, which resolves .. segments. The base gets a trailing separator so a sibling such
     * as /a/zipx does not match /a/zip. Example: folder /a/zip and path /a/zip/../b.zip give
     * /a/b.zip, which does not start with /a/zip/, so the result is false. An IOException while
     * resolving also gives false.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unpacks a .zip or .rar into the cache folder and reports one file from the result; any other
     * file goes to the view unchanged.
     */
    @Override
    public void unZipFile(final File file, final DataNewBean.MsTabDatainfoListBean childrenBean) {
        // Empties the cache folder first so files left from an earlier unpack cannot be picked as
        // this result.
        ZXFileUtil.deleteFiles(Constants.getCachePath());
        // The extension check is case-sensitive, so a name ending in .ZIP takes the pass-through
        // branch.
        if (file.getPath().endsWith(".zip") || file.getPath().endsWith(".rar")) {
            ZXUnZipRarUtil.unFile(file.getPath(), Constants.getCachePath(), new ZXUnZipRarListener() {
                @Override
                public void onStart() {
                    mView.showLoading("正在解压缩，请稍后...", 0);
                }

                @Override
                public void onPregress(int pregress) {
                    mView.showLoading("正在解压缩，请稍后...", pregress);
                }

                @Override
                public void onComplete(final String path) {
                    mView.dismissLoading();
                    // The unpacked path is inspected on a new thread. Each view call is posted
                    // back through runOnUiThread, which needs mContext to be an Activity.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final File mFile = new File(path);
                            // A plain file is reported as it is. For a folder, only the first
                            // non-folder entry in listFiles order is reported, and sub-folders are
                            // not searched. A missing path, or a folder with no plain files,
                            // reports nothing.
                            if (mFile.exists()) {
                                if (mFile.isFile()) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.onZipFileResult(mFile, childrenBean);
                                        }
                                    });
                                } else if (mFile.isDirectory()) {
                                    for (final File file : mFile.listFiles()) {
                                        if (!file.isDirectory()) {
                                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mView.onZipFileResult(file, childrenBean);
                                                }
                                            });
                                            // Stops after the first file so the view receives a
                                            // single result.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }).start();
                }

                @Override
                public void onError(String errorMsg) {
                    mView.dismissLoading();
                    mView.showToast(errorMsg);
                }
            });
        } else {
            mView.onZipFileResult(file, childrenBean);
        }
    }
}
