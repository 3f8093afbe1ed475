/*
 * Acts as the home screen: it hosts the map fragment and starts the background work that runs
 * while the app is open. On start it asks the presenter for version info and for pushed messages
 * newer than a stored "PushDate", and it opens a long-lived push connection whose messages appear
 * as a notification plus a dialog. Two RxJava timers report user activity: one records the visible
 * map bounds every 30 seconds, and one sends a visit report every 2 minutes that is paused in the
 * background. Presenter results come back through the MainContract.View callbacks, and
 * onDestroy/onFinish dispose the timers.
 */
package com.tortatix.ghdw.maincity.ui.system.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.xmpp.notification.PushEntity;
import com.android.xmpp.notification.ZXPush;
import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.component_library.utils.NotificationsEnabledUtils;
import com.tortatix.component_library.utils.TimeUtils;
import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.tortatix.ghdw.maincity.ui.map.ui.MapFragment;
import com.tortatix.ghdw.maincity.ui.system.bean.InitDataBean;
import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;
import com.tortatix.ghdw.maincity.ui.system.func.tool.SaveUserActionTool;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.MainContract;
import com.tortatix.ghdw.maincity.ui.system.mvp.model.MainModel;
import com.tortatix.ghdw.maincity.ui.system.mvp.presenter.MainPresenter;
import com.zx.zxmap.tool.MapTool;
import com.zx.zxutils.util.ZXAppUtil;
import com.zx.zxutils.util.ZXDialogUtil;
import com.zx.zxutils.util.ZXFileUtil;
import com.zx.zxutils.util.ZXFragmentUtil;
import com.zx.zxutils.util.ZXNotifyUtil;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.ZXMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 主页
 */
public class MainActivity extends BaseActivity<MainPresenter, MainModel> implements MainContract.View {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Public so other code can reach the hosted map; created in initView, so it is null before
     * that.
     */
    public MapFragment mapFragment;
    /**
     * Filled in only by the mapTool callback from mapFragment; the trajectory timer skips its work
     * while this is null.
     */
    private ZXMap mZXMap;
    private MapTool mMapTool;
    /**
     * Handle of the 30-second trajectory timer, captured in onSubscribe so it can be disposed
     * later.
     */
    private Disposable mUserActionTrajectoryDisposable;
    /**
     * Handle of the 2-minute visit timer; each new subscription replaces it, so the old timer must
     * be disposed first or it keeps running.
     */
    private Disposable mUserActionPushDisposable;
    /**
     * Holds the most recently shown message dialog; each new push or fetched message replaces it.
     */
    private MessageDialog mMessageDialog;

    /**
     * isFinish closes the calling activity after MainActivity has been started, so it is not left
     * in the back stack.
     */
    public static void startAction(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void initFindViewByIdView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Clears the global query-error flag each time the home screen is built.
        ZhsqApplication.isQueryError = false;
        //检查版本更新
        mPresenter.getVersionInfo(ApiParamUtil.getVersionUpdate(ZXSystemUtil.getVersionName()));

        //消息通知管理
        String pushDate = mSharedPrefUtil.getString("PushDate", "1564037026");

        // Only messages after this value are requested; without a stored value the built-in
        // default in the line above is used.
        mPresenter.getPushData(pushDate);


        //长连接
        ZXPush.getInstance(this).setApiKey(Constants.adrApikey).setUseName(Constants.usename).setIp(Constants.notifyIp, Constants.notifyPort).setOnPushListener(new ZXPush.OnPushListener() {
            @Override
            public void onPush(PushEntity pushEntity) {
                // Without notification permission, a prompt leading to settings is shown in place
                // of the system notification, and the dialog below is still shown.
                if (!NotificationsEnabledUtils.areNotificationsEnabled(mContext)) {
                    ZXDialogUtil.showYesNoDialog(mContext, "提示", "检测到您还没有打开通知栏权限是否去打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NotificationsEnabledUtils.openNotificationSetting(mContext);
                        }
                    });
                } else {
                    // Tapping the notification opens the message list.
                    ZXNotifyUtil.showSingleLineNotify(new Intent(MainActivity.this, MessageActivity.class), R.mipmap.ic_launcher, "重庆市情", pushEntity.getNotificationMessage());
                }
                mMessageDialog = new MessageDialog(pushEntity.getNotificationMessage());
                mMessageDialog.showDialog(MainActivity.this);
                // Stores the current time in seconds plus one as the next query start, so this
                // message is not fetched again: 1,000,000 ms becomes 1000 + 1 = 1001.
                mSharedPrefUtil.putString("PushDate", String.valueOf((TimeUtils.getNowMills() / 1000) + 1));
            }
        }).startService();


        //添加登录保存
        if (UserManager.getInstance().getLoginBean() != null && UserManager.getInstance().getLoginBean().getUserinfo() != null) { //已登录
            // Login activity is only reported when both the login bean and its user info exist.
            SaveUserActionTool.sendLoginInfo(mContext, UserManager.getInstance().getLoginBean().getUserinfo().getId());
        }

        //初始化MapFragment 
        mapFragment = MapFragment.newInstance();
        // 将MapFragment加入Activity
        ZXFragmentUtil.addFragment(getSupportFragmentManager(), mapFragment, R.id.fl_maincontent);

        // The map and its tool only arrive through this callback once the fragment has them, which
        // is why later map access checks for null.
        mapFragment.setOnForeignListener(new MapFragment.OnForeignListener() {
            @Override
            public void mapTool(ZXMap zxMap, MapTool mapTool) {
                mZXMap = zxMap;
                mMapTool = mapTool;
            }

            @Override
            public void startPush() {

            }

            @Override
            public void stopPush() {

            }
        });

        // Going to the foreground disposes any running visit timer before starting a new one, so
        // only one timer runs at a time. Going to the background only disposes it and leaves the
        // field set.
        ZhsqApplication.addListener(this, new ZhsqApplication.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {    //前台
                if (mUserActionPushDisposable != null && !mUserActionPushDisposable.isDisposed()) {
                    mUserActionPushDisposable.dispose();
                }
                mUserActionPushDisposable = null;
                saveUserActionToolPush();
            }

            @Override
            public void onBackground() {    //后台
                if (mUserActionPushDisposable != null && !mUserActionPushDisposable.isDisposed()) {
                    mUserActionPushDisposable.dispose();
                }
            }
        });


        // 固定时间间隔不断向管道中提交任务（在主线程读取地图投影）
        Observable.interval(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Keeps the handle so onDestroy and onFinish can stop this timer.
                        mUserActionTrajectoryDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long number) {
                        // Runs on the main thread because of observeOn above, which reading the
                        // map projection needs.
                        saveUserActionTrajectoryTool();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // Starts the first visit timer right away, since the foreground callback only runs on a
        // later state change.
        saveUserActionToolPush();
    }


    /**
     * Converts two screen corners to map coordinates and records them with the current location.
     * Screen y grows downward, so the bottom-left point (0, height) is southwest and the top-right
     * point (width, 0) is northeast. On a 1080×1920 screen these are (0, 1920) and (1080, 0).
     */
    private void saveUserActionTrajectoryTool() {
        // Returns until the map fragment has handed over the map.
        if (mZXMap == null) {
            return;
        }

        int width = ZXScreenUtil.getScreenWidth();
        int height = ZXScreenUtil.getScreenHeight();
        PointF ptSouthwest = new PointF(0, height);
        LatLng latLngSouthwest = mZXMap.getProjection().fromScreenLocation(ptSouthwest);
        PointF ptNortheast = new PointF(width, 0);
        LatLng latLngNortheast = mZXMap.getProjection().fromScreenLocation(ptNortheast);
        SaveUserActionTool.addTrajectory(mMapTool.getLocation(), latLngSouthwest, latLngNortheast);
    }


    /**
     * 在线上报（2分钟）
     */
    private void saveUserActionToolPush() {
        // 固定时间间隔不断向管道中提交任务
        Observable.interval(2, TimeUnit.MINUTES)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Overwrites the previous handle, so callers dispose any earlier timer
                        // before calling this method.
                        mUserActionPushDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long number) {
                        // Without observeOn, this runs on the computation scheduler that interval
                        // uses by default, not on the main thread.
                        SaveUserActionTool.sendVisitInfo(mContext);
                    }


                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onPushDataResult(MessageBean messageBean) {
        // Only the first entry is shown, so this expects the result to hold at least one message.
        MessageBean.InfosBean item = messageBean.getInfos().get(0);
        mMessageDialog = new MessageDialog(item.getP_content());
        mMessageDialog.showDialog(MainActivity.this);
        // The next query starts one unit after the shown message's add time, so the same message
        // is not returned again.
        mSharedPrefUtil.putString("PushDate", String.valueOf(item.getP_addtime() + 1));
    }


    @Override
    public void onVersionResult(final InitDataBean bean) {
        // Nothing happens with the update unless the installed version name differs from the
        // server's.
        if (!ZXSystemUtil.getVersionName().equals(bean.getVersion().getVersion())) {
            // Islatest is compared as a string after concatenation, so the value 1 counts whether
            // it arrives as a number or as text.
            if ("1".equals("" + bean.getVersion().getIslatest())) {
                mSharedPrefUtil.putString("isLast", "" + bean.getVersion().getIslatest());
                boolean isForced = "1".equals(bean.getVersion().getIsforced());
                String notifyContent = (isForced ? "强制升级\n" : "检测到版本更新\n") + bean.getVersion().getContent();

                // A forced update offers only a confirm dialog, while an optional one offers
                // yes/no. Both start the APK download on confirm.
                if (isForced) {//1 强制更新
                    ZXDialogUtil.showInfoDialog(mContext, "升级提示", notifyContent, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.downLoadApk(bean);
                        }
                    });
                } else {
                    ZXDialogUtil.showYesNoDialog(mContext, "升级提示", notifyContent, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.downLoadApk(bean);
                        }
                    });
                }
            } else {
                // When no update is flagged, the cached APK and its saved version, content and url
                // are cleared.
                ZXFileUtil.deleteFiles(Constants.getApkPath());
                mSharedPrefUtil.putString("version", "");
                mSharedPrefUtil.putString("content", "");
                mSharedPrefUtil.putString("url", "");
            }
        }

        // Copies the contact entries named "Email" and "Tel" into global constants. Other names
        // are ignored, and a later duplicate overwrites an earlier one.
        for (InitDataBean.CompanyinfoBean companyinfoBean : bean.getCompanyinfo()) {
            if ("Email".equals(companyinfoBean.getParamname())) {
                Constants.Email = companyinfoBean.getParamvalue();
            } else if ("Tel".equals(companyinfoBean.getParamname())) {
                Constants.Tel = companyinfoBean.getParamvalue();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request/result pairs send the user to login and close this screen.
        if (requestCode == 2000 && resultCode == 2001) {
            LoginActivity.startAction(this, true, false);
        } else if (requestCode == 7000 && resultCode == 7001) {
            LoginActivity.startAction(this, true, false);
        }
        // Every result is also forwarded to the map fragment, whatever the codes above matched.
        mapFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onApkDownloadResult(File file) {
        // Starts installing the APK the presenter downloaded.
        ZXAppUtil.installApp(MainActivity.this, file.getPath());
    }

    @Override
    public void onZT720Result(DataNewBean dataNewBean) {
        // Caches the result in shared preferences under "m720Bean".
        mSharedPrefUtil.putObject("m720Bean", dataNewBean);
    }

    /**
     * Time of the previous back press in elapsed-realtime milliseconds. It starts at 0.
     */
    private long triggerAtTimefirst = 0;    //防止多次点击返回第二次时间

    @Override
    public void onBackPressed() {
        // The map fragment handles back first, for example to close its own panels, and returns
        // true when it used the press.
        if (mapFragment != null && mapFragment.onBackPress()) { //mapFragment优先处理back
            return;
        }
        // When opened with a "surveryInfo" extra, back closes the screen at once without the
        // double-press check.
        if (getIntent().getSerializableExtra("surveryInfo") != null) {//判断有问题点过来的，直接关界面
            finish();
            return;
        }
        long triggerAtTime = SystemClock.elapsedRealtime();
        // Two presses at most 2000 ms apart exit: presses at 10000 and 11500 differ by 1500 and
        // finish. Elapsed realtime counts from boot, so a first press only finishes if it comes
        // within 2000 ms of boot.
        if (triggerAtTime - triggerAtTimefirst <= 2000) {
            finish();
        } else {
            showToast("请再点击一次, 确认退出...");
        }
        // Updated on every press, so each press opens a new 2-second window.
        triggerAtTimefirst = triggerAtTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUserActionPushDisposable != null) {
            mUserActionPushDisposable.dispose();
            mUserActionPushDisposable = null;
        }
        if (mUserActionTrajectoryDisposable != null) {
            mUserActionTrajectoryDisposable.dispose();
            mUserActionPushDisposable = null;
        }
    }

    /**
     * Disposes both timers, stops the push service and clears map styles; the push service is
     * otherwise left running by onDestroy.
     */
    public void onFinish() {
        if (mUserActionPushDisposable != null) {
            mUserActionPushDisposable.dispose();
        }
        if (mUserActionTrajectoryDisposable != null) {
            mUserActionTrajectoryDisposable.dispose();
        }
        ZXPush.getInstance(this).stopService();
        DataManger.getInstance().removeAllStyle();
    }
}
