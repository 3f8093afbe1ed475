/*
 * Offers a bottom sheet of three navigation apps for one destination and, when the user taps one,
 * either sends them to that app's store page (if it is not installed) or converts the given LatLng
 * into that provider's coordinates through the Retrofit AppApiService and then launches the app's
 * route-planning intent. The public startNavi writes the static mContext and mAddress, and the
 * asynchronous response handlers read them later, so a second call before a response arrives
 * changes the context and destination name the earlier request will use. Each handler parses the
 * reply into lng and lat, leaving 0 where parsing fails, and the private startNavi refuses any
 * zero coordinate with a toast. getMcode supplies the extra key sent with the Baidu request only.
 */
package com.tortatix.ghdw.maincity.ui.map.func.tool;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.frame.zxmvp.baserx.RxSchedulers;
import com.zx.zxutils.ZXApp;
import com.zx.zxutils.util.ZXSystemUtil;
import com.zx.zxutils.util.ZXToastUtil;
import com.zx.zxutils.views.BottomSheet.ZXBottomSheet;
import com.zxmap.zxmapsdk.geometry.LatLng;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @类描述 : 打开导航工具
 */
public class OpenNaviUtil {
    /**
     * Last Activity passed to startNavi; it backs the response subscribers and is the context that
     * starts the navigation intent.
     */
    private static Context mContext;
    private static String mAddress;//地址
    //安装程序获取的SHA1
    private static final String RELEASESHA1 = "RELEASE_SHA1_PLACEHOLDER";
    //debug模式获取的SHA1
    private static final String DEBUGSHA1 = "DEBUG_SHA1_PLACEHOLDER";

    /**
     * Inflates the chooser layout, attaches one listener per provider row and only then shows the
     * sheet; latLng is captured by the listeners, while address travels through mAddress to the
     * later callback.
     */
    public static void startNavi(final Activity context, String address, LatLng latLng) {
        mContext = context;
        mAddress = address;
        View view=LayoutInflater.from(context).inflate(R.layout.layout_map_navi,null,false);
        view.findViewById(R.id.ll_navi_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装了高德
                if (isAvilible(context, "com.autonavi.minimap")) {
                    // Conversion is asynchronous, so the navigation app is launched from the
                    // response handler, not here.
                    toGaodePoint(latLng);
                } else {
                    //如果没安装高德，提示用户并启动应用商店进行下载
                    Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                    // The store link opens whichever app handles market: URIs; with no such app
                    // the toast above is all the user gets.
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        view.findViewById(R.id.ll_navi_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装了百度
                if (isAvilible(context, "com.baidu.BaiduMap")) {
                    toBaiduPoint(latLng);
                } else {
                    //如果没安装百度，提示用户并启动应用商店进行下载
                    Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same flow as the Gaode and Baidu rows: install check, then conversion or the store page.
        view.findViewById(R.id.ll_navi_tengxun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAvilible(context, "com.tencent.map")) {
                    toTengxunPoint(latLng);
                } else {
                    //如果没安装腾讯，提示用户并启动应用商店进行下载
                    Toast.makeText(context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.tencent.map");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ZXBottomSheet.initCustom(context,view)
                .showCloseView(false)
                .showCheckMark(false)
                .build().show();
    }
    /*" 0: 高德地图；1: 百度地图；2: 腾讯地图"*/
    private static final int NAVI_GAODE = 0;
    /**
     * The private startNavi tests only NAVI_GAODE and NAVI_BAIDU; any other value, this one
     * included, takes the qqmap branch.
     */
    private static final int NAVI_BAIDU = 1;
    private static final int NAVI_TENGXUN = 2;

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context
     * @param packageName：应用包名
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Copies every installed package name so the target can be matched exactly with
            // contains; a null list leaves packageNames empty and the result false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * @param latLng 获取附近百度地图坐标
     */
    private static void toBaiduPoint(LatLng latLng) {
        // Unlike the Gaode and Tencent requests, the Baidu parameters also carry getMcode(), the
        // signing key joined to the package name.
        ZhsqApplication.appComponent.repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .toBaiduLPoint(ApiParamUtil.toBaiduPoint(latLng, getMcode()))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<Object>(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        double lat = 0, lng = 0;
                        try {
                            // The response body is taken as a Map and wrapped in a JSONObject so
                            // its keys can be read with the JSON accessors.
                            JSONObject json = new JSONObject((Map) o);
                            // Baidu's reply puts points in a "result" array; the first entry's x
                            // is longitude and y is latitude, e.g. [{"x":116.40,"y":39.91}] gives
                            // lng 116.40, lat 39.91. A missing key or empty array leaves 0.
                            if (json.has("result") && json.getJSONArray("result").length() > 0) {
                                JSONObject jsonPoint = json.getJSONArray("result").getJSONObject(0);
                                lng = jsonPoint.has("x") ? jsonPoint.getDouble("x") : 0;
                                lat = jsonPoint.has("y") ? jsonPoint.getDouble("y") : 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a JSONException; the zeros left behind make startNavi
                        // show the failure toast instead of launching.
                        startNavi(NAVI_BAIDU, mAddress, lng, lat);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        // The base handling runs first, then the user is told the coordinate
                        // lookup failed and can tap again.
                        super._onError(code, msg);
                        ZXToastUtil.showToast("获取坐标点失败，请重试");
                    }
                });
    }

    /**
     * @param latLng 获取附近高德地图坐标
     */
    private static void toGaodePoint(LatLng latLng) {
        ZhsqApplication.appComponent.repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .toGaodeLPoint(ApiParamUtil.toGaodePoint(latLng))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<Object>(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        double lat = 0, lng = 0;
                        try {
                            JSONObject json = new JSONObject((Map) o);
                            if (json.has("locations")) {
                                // Gaode returns "locations" as one "lng,lat" string, e.g.
                                // "116.40,39.91" splits into lng 116.40 and lat 39.91; fewer than
                                // two parts leaves both at 0.
                                String[] points = json.getString("locations").split(",");
                                if (points.length > 1) {
                                    lng = Double.parseDouble(points[0]);
                                    lat = Double.parseDouble(points[1]);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startNavi(NAVI_GAODE, mAddress, lng, lat);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        ZXToastUtil.showToast("获取坐标点失败，请重试");
                    }
                });
    }

    private static void toTengxunPoint(LatLng latLng) {
        ZhsqApplication.appComponent.repositoryManager()
                .obtainRetrofitService(AppApiService.class)
                .toTengxunLPoint(ApiParamUtil.toTengxunPoint(latLng))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseResponseSubscriber<Object>(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        double lat = 0, lng = 0;
                        try {
                            JSONObject json = new JSONObject((Map) o);
                            // Tencent returns a "locations" array of objects with lng and lat
                            // keys; only the first entry is used, and a missing key stays 0.
                            if (json.has("locations") && json.getJSONArray("locations").length() > 0) {
                                JSONObject jsonPoint = json.getJSONArray("locations").getJSONObject(0);
                                lng = jsonPoint.has("lng") ? jsonPoint.getDouble("lng") : 0;
                                lat = jsonPoint.has("lat") ? jsonPoint.getDouble("lat") : 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startNavi(NAVI_TENGXUN, mAddress, lng, lat);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        ZXToastUtil.showToast("获取坐标点失败，请重试");
                    }
                });
    }

    /**
     * type picks the URI scheme: NAVI_GAODE, NAVI_BAIDU, anything else goes to the qqmap scheme.
     * dname is encoded, so a name such as "3#楼" stays one parameter.
     */
    private static void startNavi(int type, String dname, double lng, double lat) {
        // Exactly 0 in either coordinate counts as a failed conversion, which is how the parsers'
        // defaults and exceptions reach the user as a toast.
        if (lng == 0 || lat == 0) {
            ZXToastUtil.showToast("获取坐标点失败，请重试");
            return;
        }
        Intent intent = null;
        if (type == NAVI_GAODE) {
            try {//目的地 dlat dlon
                // Gaode takes latitude as dlat and longitude as dlon; the destination name is
                // URI-encoded so characters such as & or # in it cannot split the query.
                intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=规划定位&dname=" + Uri.encode(dname)
                        + "&dlat=" + lat + "&dlon=" + lng + "&dev=0");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (type == NAVI_BAIDU) {
            try {
                // Intent.getIntent reads the "#Intent;...;end" suffix into the Intent's scheme and
                // target package, so this opens the Baidu app directly; the destination is given
                // latitude first, as "latlng:lat,lng".
                intent = Intent.getIntent("intent://map/direction?destination="
                        + "latlng:" + lat + "," + lng + "|name:" + Uri.encode(dname)
                        + "&mode=driving&" +
                        "&src=规划定位#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            // Built as a plain URL and parsed with Uri.parse, so this branch throws no
            // URISyntaxException; tocoord is also latitude first.
            String url = "qqmap://map/routeplan?type=drive" +
                    "&to=" + Uri.encode(dname) +
                    "&tocoord=" + lat + "," + lng +
                    "&policy=2" +
                    "&referer=myapp";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // intent stays null only when one of the getIntent calls above threw, and then nothing is
        // launched.
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /*获取mcode*/
    private static String getMcode() {
        // Starts as release; if reading the application flags throws, the release key is used. The
        // result has the form "key;package name".
        boolean isInDebug = false;
        try {
            int flag = ZXApp.getContext().getApplicationInfo().flags;
            //判断是否属于调试模式
            isInDebug = (flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (isInDebug ? DEBUGSHA1 : RELEASESHA1) + ";" + ZXSystemUtil.getPackageName();
    }
}
