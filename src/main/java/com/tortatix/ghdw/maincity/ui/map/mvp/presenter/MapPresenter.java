/*
 * Drives the main map screen's three requests, each bound to the view's lifecycle. Area drawing
 * data is parsed from a JSON string into an AreaDrawEntity. The 720 list items are wrapped in a
 * DataNewBean with dpType "3". Authority results are applied through UserManager before the view
 * is told. In each path, errors go to BaseResponseSubscriber and are also shown as a toast.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.presenter;

import com.tortatix.component_manage.config.Constants;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.bean.AreaDrawEntity;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapContract;
import com.tortatix.ghdw.maincity.ui.system.bean.LoginBean;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.frame.zxmvp.baserx.RxHelper;
import com.google.gson.Gson;
import com.zx.zxutils.util.ZXSharedPrefUtil;

import java.util.List;
import java.util.Map;

public class MapPresenter extends MapContract.Presenter {
    /**
     * Preferences helper opened on the file named Constants.SP.SP_NAME when the presenter is
     * constructed.
     */
    public ZXSharedPrefUtil mSharedPrefUtil;
    public MapPresenter() {
        mSharedPrefUtil = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
    }
    @Override
    public void getAreaDrawData(Map<String, String> params) {
        mModel.getAreaDrawData(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<String>(mContext, mView) {
                    @Override
                    protected void _onNext(String bean) {
                        // A parse failure is only logged, so the view gets neither a result nor an
                        // error callback for it.
                        try {
                            AreaDrawEntity areaDrawEntity = new Gson().fromJson(bean,AreaDrawEntity.class);
                            mView.onDrawDataResult(areaDrawEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void _onError(int code, String error) {
                        super._onError(code, error);
                        // Shows the error text to the user in addition to the base subscriber's
                        // handling.
                        mView.showToast(error);
                    }
                });
    }
    @Override
    public void getzt720Data(Map<String, String> params) {
        mModel.zt720Data(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<List<DataNewBean.MsTabDatainfoListBean>>(mContext) {
                    @Override
                    protected void _onNext(List<DataNewBean.MsTabDatainfoListBean> bean) {
                        DataNewBean dataNewBean = new DataNewBean();
                        dataNewBean.setMsTabDatainfoList(bean);
                        // The endpoint returns only the list, so the enclosing bean is built here
                        // with dpType fixed to "3".
                        dataNewBean.setDpType("3");
                        mView.onZT720Result(dataNewBean);
                    }

                    @Override
                    public void _onError(int code, String error) {
                        super._onError(code, error);
                        // As with the other requests, the error is also shown as a toast.
                        mView.showToast(error);
                    }
                });
    }

    @Override
    public void getAutuority(Map<String, String> params) {
        mModel.getAutuority(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<LoginBean>(mContext, mView) {
                    @Override
                    protected void _onNext(LoginBean bean) {
                        // Permissions are applied before onAutuorityResult, so they are already in
                        // place when the view handles the callback.
                        UserManager.getInstance().requestPermission(bean.getSysinfo().getAutuority());
                        mView.onAutuorityResult();
                    }

                    @Override
                    public void _onError(int code, String error) {
                        super._onError(code, error);
                        // The error text is shown on top of the base subscriber's handling;
                        // onAutuorityResult is not called on failure.
                        mView.showToast(error);
                    }
                });
    }
}
