/*
 * Collects user activity for upload. A login is sent at once, while searches, data visits and map
 * trajectory points wait in static lists until sendVisitInfo flushes them. Both paths build one
 * JSON body with four arrays (searchs, logins, visits, trajectory), empty where a kind is absent.
 * That body is posted through the app's Retrofit service on an IO thread, and the result comes
 * back on the main thread. Trajectory recording is throttled against the last kept location and
 * its second-based timestamp, which is shared static state. The add methods only queue entries, so
 * callers must call sendVisitInfo later to send them.
 */
package com.tortatix.ghdw.maincity.ui.system.func.tool;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.map.func.manager.DataManger;
import com.tortatix.ghdw.maincity.ui.system.bean.EmptyBean;
import com.tortatix.ghdw.maincity.ui.system.bean.UserActionBean;
import com.tortatix.ghdw.maincity.ui.system.func.util.UserManager;
import com.frame.zxmvp.baserx.RxSchedulers;
import com.google.gson.Gson;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zxmap.zxmapsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SaveUserActionTool {
    /**
     * Pending entries shared by all callers; they grow until sendVisitInfo sends and clears them.
     */
    private static List<UserActionBean.VisitBean> visitBeans = new ArrayList<>();
    private static List<UserActionBean.SearchsBean> searchBeans = new ArrayList<>();
    private static List<UserActionBean.TrajectoryBean> trajectoryBeans = new ArrayList<>();
    /**
     * Seconds since epoch of the last recorded trajectory point; 0 means none has been recorded
     * yet, which turns throttling off for the next point.
     */
    private static int timestamp = 0;
    /**
     * Location of the last recorded trajectory point, which each new fix is measured against for
     * throttling.
     */
    private static Location mLocation = null;

    /**
     * 登录
     *
     * @param context
     * @param userId
     */
    public static void sendLoginInfo(Context context, int userId) {
        UserActionBean.LoginBean loginBean = new UserActionBean.LoginBean();
        loginBean.setUserId(String.valueOf(userId));
        loginBean.setSoftwareVersion(ZXSystemUtil.getVersionName());
        loginBean.setSystemVersion(Build.VERSION.RELEASE);
        // Times are sent as whole seconds since epoch in string form, e.g. 12345678 ms becomes
        // "12345".
        loginBean.setTime(System.currentTimeMillis() / 1000 + "");
        String phoneBrand = Build.BRAND;
        String phoneMark = Build.MODEL;
        // Removes every whitespace character from the model, so "AB 12 C" becomes "AB12C" and the
        // phone model sent is "<brand> AB12C"; a null or empty model becomes "".
        phoneMark = !TextUtils.isEmpty(phoneMark) ? phoneMark.trim().replaceAll("\\s*", "") : "";
        loginBean.setPhoneModel(phoneBrand + " " + phoneMark);
        List<UserActionBean.LoginBean> loginBeans = new ArrayList<>();
        loginBeans.add(loginBean);
        // The login goes out at once in its own request, with the other three arrays empty.
        sendAction(context, initStr(loginBeans, null, null, null));
    }

    /**
     * 搜索
     *
     * @param userId
     * @param name
     */
    public static void addSearchInfo(int userId, String name) {
        UserActionBean.SearchsBean searchsBean = new UserActionBean.SearchsBean();
        searchsBean.setSearchName(name);
        searchsBean.setUserId(String.valueOf(userId));
        searchsBean.setTime(System.currentTimeMillis() / 1000 + "");
        // Only queued here; it is sent by the next sendVisitInfo.
        searchBeans.add(searchsBean);
    }

    /**
     * 访问数据
     *
     * @param userId
     * @param id
     * @param name
     */
    public static void addVisitInfo(int userId, String id, String name) {
        UserActionBean.VisitBean visitBean = new UserActionBean.VisitBean();
        visitBean.setUserId(String.valueOf(userId));
        visitBean.setDataId(id);
        visitBean.setDataName(name);
        visitBean.setTime(System.currentTimeMillis() / 1000 + "");
        visitBeans.add(visitBean);
    }

    /**
     * Records a map trajectory point with the user id, the current style ids and the visible
     * bounds. southWest and northEast must be non-null, and a user must be logged in through
     * UserManager, because its login bean is dereferenced without a check.
     */
    public static void addTrajectory(Location location, LatLng southWest, LatLng northEast) {
        if (location == null)
            return;
        int timestampTemp = (int) (System.currentTimeMillis() / 1000);
        // A fix is dropped only when both hold: the last kept fix is within 50 metres and at most
        // 10 seconds older. So 30 m after 4 s is dropped, while 30 m after 12 s or 60 m after 2 s
        // is kept.
        if (mLocation != null && timestamp != 0 && mLocation.distanceTo(location) <= 50f && (timestampTemp - timestamp) <= 10) {
            return;
        }
        // State is updated only for kept points, so the throttle window runs from the last
        // recorded point, not from the last fix seen.
        mLocation = location;
        timestamp = timestampTemp;
        UserActionBean.TrajectoryBean trajectoryBean = new UserActionBean.TrajectoryBean();
        trajectoryBean.setArId(String.valueOf(UserManager.getInstance().getLoginBean().getUserinfo().getId()));
        String dataIds = "";
        // Builds ",a,b,c", then the substring below drops the leading comma; with no style ids the
        // string stays "" and substring(0, 0) keeps it empty.
        for (String styleId : DataManger.getInstance().getStyleIds()) {
            dataIds += "," + styleId;
        }
        dataIds = dataIds.substring(DataManger.getInstance().getStyleIds().size() > 0 ? 1 : 0, dataIds.length());
        if (location != null) {
            mLocation = location;
            // The point is written as "longitude,latitude", longitude first, and the bounds below
            // use the same order.
            trajectoryBean.setPoint((location.getLongitude() + "") + "," + (location.getLatitude() + ""));
        } else {
            trajectoryBean.setPoint("0" + "," + "0");
        }
        trajectoryBean.setDataIds(dataIds);
        trajectoryBean.setSw(southWest.getLongitude() + "," + southWest.getLatitude());
        trajectoryBean.setNe(northEast.getLongitude() + "," + northEast.getLatitude());
        // The visit time is the same second-based timestamp used for throttling.
        trajectoryBean.setVisitTime(timestamp + "");
        trajectoryBeans.add(trajectoryBean);
    }

    /**
     * 发送用户行为
     */
    public static void sendVisitInfo(Context context) {
        // Sends only when at least one queue has entries, so an idle flush makes no request.
        if (!visitBeans.isEmpty() || !searchBeans.isEmpty() || !trajectoryBeans.isEmpty()) {
            sendAction(context, initStr(null, visitBeans, searchBeans, trajectoryBeans));
            // initStr has already turned the lists into JSON, so clearing them here does not
            // change the request in flight; the entries are cleared whatever its outcome.
            visitBeans.clear();
            searchBeans.clear();
            trajectoryBeans.clear();
        }
    }

    /**
     * Converts the map with Gson to a string, then parses that into a JSONObject. Null lists
     * become empty arrays, so all four keys are always present. Returns null if the conversion
     * throws.
     */
    private static JSONObject initStr(List<UserActionBean.LoginBean> loginBeans,
                                      List<UserActionBean.VisitBean> visitBeans,
                                      List<UserActionBean.SearchsBean> searchsBeans,
                                      List<UserActionBean.TrajectoryBean> trajectoryBeans) {
        Map<String, Object> data = new HashMap<>();
        data.put("searchs", searchsBeans == null ? new ArrayList<>() : searchsBeans);
        data.put("logins", loginBeans == null ? new ArrayList<>() : loginBeans);
        data.put("visits", visitBeans == null ? new ArrayList<>() : visitBeans);
        data.put("trajectory", trajectoryBeans == null ? new ArrayList<>() : trajectoryBeans);
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            String params = gson.toJson(data);
            jsonObject = new JSONObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The response body is ignored, and errors fall through to the subscriber's default handling
     * with the given context.
     */
    private static void sendAction(Context context, JSONObject jsonObject) {
        ZhsqApplication.appComponent.repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .sendUserAction(ApiParamUtil.getUserActionDataInfo(jsonObject))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<EmptyBean>(context) {
                    @Override
                    protected void _onNext(EmptyBean actionBean) {

                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                    }
                });
    }
}
