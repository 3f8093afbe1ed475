/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava 1 Observable that
 * performs its request when subscribed. Nearly all methods target one absolute URL on the same
 * host, so the parameters a caller puts in the map, together with the declared response type, are
 * all that sets one call apart from another. Typed results come wrapped in BaseResponse, while a
 * few return EmptyBean or untyped Object. Three methods go to separate coordinate conversion
 * hosts, and only uploadFile uses a relative path, resolved against whatever base URL the Retrofit
 * instance was built with.
 */
package com.tortatix.ghdw.maincity.api.service;

import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.bean.IdentifyBean;
import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsBean;
import com.tortatix.ghdw.maincity.ui.map.bean.ScenicBean;
import com.tortatix.ghdw.maincity.ui.map.bean.ScenicImgBean;
import com.tortatix.ghdw.maincity.ui.module.search.bean.PeripheryBean;
import com.tortatix.ghdw.maincity.ui.module.search.bean.SearchBean;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.FileUploadEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.system.bean.EmptyBean;
import com.tortatix.ghdw.maincity.ui.system.bean.HistoryBean;
import com.tortatix.ghdw.maincity.ui.system.bean.InitDataBean;
import com.tortatix.ghdw.maincity.ui.system.bean.LoginBean;
import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;
import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.tortatix.ghdw.maincity.ui.system.bean.TouristLoginBean;
import com.tortatix.ghdw.maincity.ui.system.bean.UserDataBean;
import com.frame.zxmvp.basebean.BaseResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AppApiService {

    /**
     * Declared as Object, so the body is handed on in whatever shape the configured converter
     * produces, with no BaseResponse envelope to read a status from; telModify, sendCode and
     * doRetrieve are declared the same way.
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<Object> bindPhone(@QueryMap Map<String, String> map);

    /**
     * The payload is a bare String inside BaseResponse, so any structure in it has to be parsed by
     * the caller.
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<String>> getUserScoutInfoUrl(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<Object> telModify(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<List<PeripheryBean>>> getHotAround(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<List<ScenicImgBean>>> getScenicImgs(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<List<SearchBean>>> querySearch(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<InitDataBean>> getVersionInfo(@QueryMap Map<String, String> map);

    /**
     * 用户注册
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<String>> doRegister(@QueryMap Map<String, String> map);

    /**
     * 发送验证码
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<Object> sendCode(@QueryMap Map<String, String> map);

    /**
     * 用户登录（参数放在请求体中，密码不进入URL）
     */
    @FormUrlEncoded
    @POST("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<LoginBean>> login(@FieldMap Map<String, String> map);

    /**
     * Has the same LoginBean result type as login, but is sent as a GET, so its map ends up in the
     * URL query string rather than a form body.
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<LoginBean>> getAutuority(@QueryMap Map<String, String> map);


    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<UserDataBean>> getUserInfo(@QueryMap Map<String, String> map);


    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<TouristLoginBean>> touristLogin(@QueryMap Map<String, String> map);

    /**
     * 找回密码
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<Object> doRetrieve(@QueryMap Map<String, String> map);

    /**
     * Decoded straight into EmptyBean rather than BaseResponse, so no envelope fields are
     * available from this call; deleteSurvey and sendUserAction do the same.
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<EmptyBean> sendSurveyInfo(@QueryMap Map<String, String> map);

    /**
     * 问卷列表
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<SurveyInfoEntity>> getSurveyList(@QueryMap Map<String, String> map);

    /**
     * 获取统计信息
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<Object> getAnalysisInfo(@QueryMap Map<String, String> map);

    /**
     * 下载调研
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<String>> analysisDataDownload(@QueryMap Map<String, String> map);

    /**
     * 删除问卷调研
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<EmptyBean> deleteSurvey(@QueryMap Map<String, String> map);


    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<String>> getAreaDrawData(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<List<NabBarStatisticsBean>>> getStatisticsData(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<Object> getStatisticsInfo(@QueryMap Map<String, String> map);


    /**
     * Takes Object values, and Retrofit turns each one into query text through its string
     * conversion, which for ordinary objects is toString.
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<EmptyBean> sendUserAction(@QueryMap Map<String, Object> map);




    /**
     * 获取历史记录
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<HistoryBean>> getHistoryList(@QueryMap Map<String, String> map);

    /**
     * 获取讯息推播
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<MessageBean>> getMessages(@QueryMap Map<String, String> map);

    /**
     * 获取历史记录详情
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<String>> getHistoryDetail(@QueryMap Map<String, String> map);

    /**
     * 提交意见
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<String>> commitAdvice(@QueryMap Map<String, String> map);

    @Multipart
    @POST("zhsq_business/app/upload.do")
    Observable<BaseResponse<FileUploadEntity>> uploadFile(@QueryMap Map<String, String> map, @Part MultipartBody.Part parts);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<IdentifyBean>> queryOnlineByUuid(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<RegisterAreaBean>> getAreaRelief(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<List<DataNewBean>>> getDataNewInfo(@QueryMap Map<String, String> map);

    /**
     * Returns the nested item type of DataNewBean directly, without the node wrapper that
     * getDataNewInfo returns.
     */
    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<List<DataNewBean.MsTabDatainfoListBean>>> getzt720(@QueryMap Map<String, String> map);


    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<List<MapDataBean>>> getMapUrl(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<String>> getThematicMap(@QueryMap Map<String, String> map);

    @GET("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<ScenicBean>> getScenicInfo(@QueryMap Map<String, String> map);


    /**
     * This method and the next two call coordinate conversion endpoints on other hosts. Their
     * responses stay untyped Object, and since the map is the only input, every key those services
     * expect must be placed in it by the caller.
     */
    @GET("https://restapi.amap.com/v3/assistant/coordinate/convert")
    Observable<Object> toGaodeLPoint(@QueryMap Map<String, String> map);

    @GET("https://apis.map.qq.com/ws/coord/v1/translate")
    Observable<Object> toTengxunLPoint(@QueryMap Map<String, String> map);

    @GET("http://api.map.baidu.com/geoconv/v1/")
    Observable<Object> toBaiduLPoint(@QueryMap Map<String, String> map);



    /**
     * Form-encoded POST like login, so the submitted fields travel in the request body rather than
     * the URL; the result is a Boolean inside BaseResponse.
     */
    @FormUrlEncoded
    @POST("http://api.example/zhsq_business/app/apiv5.do")
    Observable<BaseResponse<Boolean>> verifyPasswordStrength(@FieldMap Map<String, String> map);


}
