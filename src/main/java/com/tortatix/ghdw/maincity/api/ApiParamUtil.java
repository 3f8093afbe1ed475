/*
 * Builds the key-value parameter maps for the app's server requests, one static factory per
 * request, with the server operation named under "method". Most factories also call setBaseParam
 * to add the shared "os", "code" and "e" values from Constants. Some leave these out or add only
 * "os": the company info, check code, register, both password-reset builders,
 * verifyPasswordStrength and the three coordinate-conversion maps. Every call returns a new
 * HashMap that the caller owns and may extend. toJson can turn a string map into a JSON request
 * body.
 */
package com.tortatix.ghdw.maincity.api;

import com.tortatix.component_manage.config.Constants;
import com.google.gson.Gson;
import com.zx.zxutils.util.ZXMD5Util;
import com.zxmap.zxmapsdk.geometry.LatLng;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ApiParamUtil {

    /**
     * 加入统一参数
     * @param params
     */
    private static void setBaseParam(Map<String, String> params) {
        // put overwrites existing keys, so any "os", "code" or "e" a caller set earlier is
        // replaced by the Constants values.
        params.put("os", Constants.DEVICE_TYPE);
        params.put("code", Constants.code);
        params.put("e", Constants.e);
    }

    /**
     * 密码格式
     */
    public static Map<String, String> verifyPasswordStrength(String password) {
        // No base fields are added, so this request carries only the method and the raw password.
        Map<String, String> params = new HashMap<>();
        params.put("method", "verifyPasswordStrength");
        params.put("password", password);
        return params;
    }

    /**
     * 登录请求参数
     *
     * @param username
     * @param password
     * @param checkCode
     * @return
     */
    public static Map<String, String> getLoginParams(String username, String password, String checkCode) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "login");
        params.put("name", username);
        // The password is MD5-hashed by ZXMD5Util before it goes in the map, so the plain value is
        // not sent by this builder. The register, reset and telModify builders put the password in
        // as passed.
        params.put("password", ZXMD5Util.getMD5(password));
        params.put("checkCode", checkCode);
        params.put("type", Constants.STSTEM_TYPE);
        setBaseParam(params);
        return params;
    }
    /**
     * 登录请求参数
     *
     * @param phone
     * @param smsCode
     * @return
     */
    public static Map<String, String> getLoginSmsParams(String phone, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "phoneLogin");
        params.put("phone", phone);
        params.put("checkCode", smsCode);
        params.put("type", Constants.STSTEM_TYPE);
        setBaseParam(params);
        return params;
    }

    /**
     * Carries no credentials, only the method, system type and base fields.
     */
    public static Map<String, String> getLoginAuthParams() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "loginAuth");
        params.put("type", Constants.STSTEM_TYPE);
        setBaseParam(params);
        return params;
    }

    public static Map<String, String> touristLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "touristLogin");
        params.put("type", Constants.STSTEM_TYPE);
        setBaseParam(params);
        return params;
    }

    /**
     * Unlike the login builders, this map has no "type" field.
     */
    public static Map<String, String> getAutuority() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getAutuority");
        setBaseParam(params);
        return params;
    }

    /**
     * The map is Object-valued so that "visitdata" can hold the JSONObject itself. That is also
     * why the base fields are copied inline: setBaseParam only accepts a Map<String, String>.
     */
    public static Map<String, Object> getUserActionDataInfo(JSONObject jsonObject){
        Map<String, Object> map = new HashMap<>();
        map.put("method", "allVisitlog");
        map.put("visitdata",jsonObject);
        map.put("os", Constants.DEVICE_TYPE);
        map.put("code", Constants.code);
        map.put("e",Constants.e);
        return map;
    }

    /**
     * 地图列表数据
     *
     * @return
     */
    public static Map<String, String> getDataInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getTabDataInfoNewList");
        // The area code comes from Constants.DefaultAreaCode, not from the caller.
        params.put("areaCode", Constants.DefaultAreaCode);
        setBaseParam(params);
        return params;
    }

    /**
     * 获取地图扩展配置
     *
     * @return
     */
    public static Map<String, String> getMapUrlDataInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getMapConfig");
        setBaseParam(params);
        return params;
    }

    /**
     * 版本信息
     *
     * @param version
     * @return
     */
    public static Map<String, String> getVersionUpdate(String version) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "initData");
        params.put("version", version);
        setBaseParam(params);
        return params;
    }

    /**
     * 在线编辑列表数据
     *
     * @param uuid
     * @return
     */
    public static Map<String, String> getQueryOnlineData(String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "queryOnlineByUuid");
        params.put("uuid", uuid);
        setBaseParam(params);
        return params;
    }

    public static Map<String, String> getThematicMap(String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getThematicMap");
        // The uuid argument is sent under the key "sourcelayer", not "uuid".
        params.put("sourcelayer", uuid);
        setBaseParam(params);
        return params;
    }

    /**
     * 景区信息
     *
     * @param wyId
     * @return
     */
    public static Map<String, String> getScenicInfo(String wyId) {
        Map<String, String> params = new HashMap<>();
        params.put("wyid", wyId);
        params.put("method", "getScenicInfoByWyid");
        setBaseParam(params);
        return params;
    }

    /**
     * 景区 图片信息
     *
     * @param id
     * @return
     */
    public static Map<String, String> getScenicImgs(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getScenicAreaByDataId");
        params.put("id", id);//服务ID
        setBaseParam(params);
        return params;
    }

    /**
     * 搜索
     *
     * @param q
     * @param page
     * @param rows
     * @return
     */
    public static Map<String, String> querySearch(String q, int page, int rows, String location) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "queryD2CLikeNameEntity");
        // The search text is upper-cased with the default locale, and a null q throws
        // NullPointerException here. The area code and area name are fixed; only the paging values
        // and point come from the caller.
        params.put("name", q.toUpperCase());
        // page is sent as "start" unchanged: querySearch("a", 2, 10, p) sends start "2" and rows
        // "10".
        params.put("start", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        params.put("areacode", "500000");
        params.put("areaname", "重庆市");
        params.put("point", location);
        setBaseParam(params);
        return params;
    }

    /**
     * 获取公司Logo和图片
     *
     * @return
     */
    public static Map<String, String> getCompanyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getCompanyInfo");
        // Only "os" is added here, not "code" or "e".
        params.put("os", Constants.DEVICE_TYPE);
        return params;
    }

    public static Map<String, String> getPushData(String time) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getPushData");
        params.put("uptime", time);
        setBaseParam(params);
        return params;
    }

    public static Map<String, String> getHistoryList(int currPage, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getSuggestList");
        // String concatenation turns the ints into decimal text, so getHistoryList(3, 15) sends
        // start "3" and rows "15".
        params.put("start", "" + currPage);
        params.put("rows", "" + pageSize);
        setBaseParam(params);
        return params;
    }

    public static Map<String, String> getHistoryDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "updateSuggestStatus");
        // A single id is sent under the plural key "ids".
        params.put("ids", id);
        setBaseParam(params);
        return params;
    }

    public static Map<String, String> commitAdvice(String advice) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "guestbook");
        params.put("suggest", advice);
        // The feedback type is fixed at "0".
        params.put("type", "0");
        setBaseParam(params);
        return params;
    }

    /**
     * 我在哪儿
     *
     * @return
     */
    public static Map<String, String> getHotAround() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getHotAroundBase");
        setBaseParam(params);
        return params;
    }

    public static Map<String, String> getSurveyList(int currPage) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getScountInfoPage");
        params.put("pageNo", "" + currPage);
        // The page size is fixed, so getSurveyList(2) sends pageNo "2" and pageSize "20".
        params.put("pageSize", "20");
        setBaseParam(params);
        return params;
    }


    public static Map<String, String> getDeleteSurveyData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "deleteScoutInfo");
        params.put("id", id);
        setBaseParam(params);
        return params;
    }

    public static Map<String, String> getUserScoutInfoUrl(Long startTime, Long endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getUserScoutInfoUrl");
        // Concatenating a null Long yields the text "null" rather than throwing an exception.
        params.put("startTime", "" + startTime);
        params.put("endTime", "" + endTime);
        setBaseParam(params);
        return params;
    }

    public static Map<String, String> getUploadInfo(int type, LatLng point) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "uploadFile");
        params.put("type", "" + type);
        // Latitude comes first, using Double's default text: latitude 29.5 and longitude 106.5
        // give "29.5,106.5". A null point throws NullPointerException.
        params.put("point", point.getLatitude() + "," + point.getLongitude());
        setBaseParam(params);
        return params;
    }

    /**
     * title, desc, tracks and ids are passed through as strings. desc is sent under "descript" and
     * tracks under "trajectory".
     */
    public static Map<String, String> getSendSuiveyInfo(String title, String desc, String tracks, String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "insertScountInfo");
        params.put("title", title);
        params.put("descript", desc);
        params.put("trajectory", tracks);
        params.put("ids", ids);
        setBaseParam(params);
        return params;
    }


    // 按区域编码查询区域边界
    public static Map<String, String> queryAreaDrawData(String areaCode) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "queryShapeByAreaCode");
        params.put("areacode", areaCode);
        setBaseParam(params);
        return params;
    }

    /**
     * 获取落区信息
     *
     * @return
     */
    public static Map<String, String> getAreaRelief(){
        Map<String, String> params = new HashMap<>();
        params.put("method", "getRegisterInfo");
        setBaseParam(params);
        return params;
    }

    /**
     * 获取验证码
     */
    public static Map<String, String> getCheckCode(String phone) {
        // Only "os" is added to this map, not the full base set.
        Map<String, String> map = new HashMap<>();
        map.put("method", "getCheckCode");
        map.put("phone", phone);
        map.put("os", Constants.DEVICE_TYPE);
        return map;
    }

    /**
     * 注册
     */
    public static Map<String, String> doRegister(String name, String password,
                                                 String phone, String email, String tel, String unit,
                                                 String area, String address, String checkcode) {
        // No base fields are added. The phone number fills both "arLoginname" and "arMobile",
        // "arTruename" and "arBranch" are sent empty, and unit is sent under "arFax".
        Map<String, String> map = new HashMap<>();
        map.put("method", "register");
        map.put("arLoginname", phone);
        map.put("arTruename", "");
        map.put("arPassword", password);
        map.put("checkCode", checkcode);
        map.put("arEmail", email);
        map.put("arBranch", "");
        map.put("arAreacode", area);
        map.put("arMobile", phone);//手机号码
        map.put("arTel", tel);
        map.put("arFax", unit);
        map.put("type", Constants.STSTEM_TYPE);
        return map;
    }

    /**
     * 获取720景区
     */
    public static Map<String, String> get720Bean() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getZt720");
        setBaseParam(map);
        return map;
    }

    public static Map<String, String> getStatisticsList(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "selectTargetType");
        // The base fields are added before "dataId", but since the keys differ, the order of the
        // puts has no effect.
        setBaseParam(map);
        map.put("dataId", id);
        return map;
    }

    public static Map<String, String> getStatisticsInfo(String id, String shape) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getStatisticalInfo");
        setBaseParam(map);
        map.put("dataId", id);
        map.put("shape", shape);
        return map;
    }

    /**
     * 忘记密码
     */
    public static Map<String, String> resetPassword(String phone, String password, String checkcode) {
        // Builds the same map as doRetrieve, including the method name "resetPassword", with no
        // base fields.
        Map<String, String> map = new HashMap<>();
        map.put("method", "resetPassword");
        map.put("phone", phone);
        map.put("password", password);
        map.put("checkCode", checkcode);
        return map;
    }


    /**
     * 找回密码
     *
     * @param phone
     * @param password
     * @param checkcode
     * @return
     */
    public static Map<String, String> doRetrieve(String phone, String password, String checkcode) {
        // Has the same content as resetPassword, so either builder produces an identical request.
        Map<String, String> map = new HashMap<>();
        map.put("method", "resetPassword");
        map.put("phone", phone);
        map.put("password", password);
        map.put("checkCode", checkcode);
        return map;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static Map<String, String> getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "getUserInfo");
        setBaseParam(map);
        return map;
    }

    /**
     * 绑定手机
     *
     * @param phone
     * @param smsCode
     * @return
     */
    public static Map<String, String> bindPhone(String phone, String smsCode) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "bindPhone");
        map.put("phone", phone);
        // The SMS code goes under "checkCode", the same key that getLoginSmsParams uses.
        map.put("checkCode", smsCode);
        setBaseParam(map);
        return map;
    }

    public static Map<String, String> telModify(String name, String truename,
                                                String tel, String password, String checkcode) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "telModify");
        map.put("loginname", name);
        map.put("truename", truename);
        map.put("telephone", tel);
        map.put("password", password);
        // This builder uses the lower-case key "checkcode", while the other builders use
        // "checkCode".
        map.put("checkcode", checkcode);
        setBaseParam(map);
        return map;
    }

    /**
     * Carries no "method" and no base fields. The coordinates are written longitude first from
     * Double's default text, and the "from" and "to" values are fixed.
     */
    public static Map<String, String> toBaiduPoint(LatLng point, String mCode) {
        Map<String, String> map = new HashMap<>();
        map.put("from", "1");
        map.put("to", "5");
        map.put("ak", "YOUR_BAIDU_AK");
        map.put("coords", point.getLongitude() + "," + point.getLatitude());
        map.put("mcode", mCode);
        return map;
    }

    public static Map<String, String> toGaodePoint(LatLng point) {
        Map<String, String> map = new HashMap<>();
        map.put("coordsys", "gps");
        map.put("output", "json");
        map.put("key", "YOUR_GAODE_KEY");
        // "#0.000000" always gives six decimals and at least one integer digit, so 106.5 becomes
        // "106.500000" and 0.1234567 rounds to "0.123457". DecimalFormat uses the default locale's
        // symbols, so the decimal separator depends on that locale.
        DecimalFormat df = new DecimalFormat("#0.000000");
        // Longitude comes first here, the same order as toBaiduPoint.
        map.put("locations", df.format(point.getLongitude()) + "," + df.format(point.getLatitude()));
        return map;
    }

    /**
     * 腾讯坐标转换参数
     *
     * @param point
     * @return
     */
    public static Map<String, String> toTengxunPoint(LatLng point) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("key", "YOUR_TENCENT_KEY");
        // Latitude comes first here, at full Double precision, unlike the fixed six decimals of
        // toGaodePoint.
        map.put("locations", point.getLatitude() + "," + point.getLongitude());
        return map;
    }


    public static Map<String, String> analysisParam(String cityCode, String category) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "statisticalCategory");
        setBaseParam(map);
        // The category goes under "ids" and the city code under "shape". analysisDownloadParam
        // builds the same map apart from its method name.
        map.put("ids", category);
        map.put("shape", cityCode);
        return map;
    }

    public static Map<String, String> analysisDownloadParam(String cityCode, String category) {
        Map<String, String> map = new HashMap<>();
        // Only the method differs from analysisParam, so both requests carry the same ids and
        // shape for a given input.
        map.put("method", "exportStatisticalCategory");
        setBaseParam(map);
        map.put("ids", category);
        map.put("shape", cityCode);
        return map;
    }


    private static RequestBody toJson(Map<String, String> params) {
        // Gson writes the map as one flat JSON object; for example, a map holding only method
        // "login" becomes {"method":"login"}.
        String json = new Gson().toJson(params);
        // This uses OkHttp's create(MediaType, String), which encodes the text with the UTF-8
        // charset named in the media type.
        return RequestBody.
                create(MediaType.parse("application/json; charset=utf-8"),
                        json);
    }

}
