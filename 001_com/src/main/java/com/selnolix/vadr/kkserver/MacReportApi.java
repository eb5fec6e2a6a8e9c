/*
 * Retrofit declarations of the activation, advert and device-report HTTP calls, each returning an
 * RxJava Observable of its Gson-mapped result. The GET calls send their parameters as a query map.
 * The monitor call takes the full URL to request, and the two POST calls send a prepared
 * RequestBody.
 */
package com.selnolix.vadr.kkserver;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface MacReportApi {

    //第三方设备激活接口
    @GET("/MacUpdateServer/source/activation.do")
    Observable<ActivateThirdPartyResult>activateThirdParty(@QueryMap Map<String,String> params);

    //第三方广告信息接口
    @GET("/MacUpdateServer/getAdverInfo.do")
    Observable<GetAdvertInfoResult>getAdverInfo(@QueryMap Map<String,String> params);

    //对第三方广告监测接口
    @GET
    Observable<SelnolixMonitorResult>thirdPartySelnolixMonitor(@Url String url);

    //第三方上报广告监测接口
    @GET("/MacUpdateServer/reportAdverToSelnolix.do")
    Observable<ReportAdverToSelnolixResult>reportAdverToSelnolix(@QueryMap Map<String,String> params);

    //广告监测初始化接口
    @GET("/MacUpdateServer/source/initialization.do")
    Observable<InitThirdPartResult>initThirdParty(@QueryMap Map<String,String> params);

    //设备数据信息上传审批接口 POST方法
    @Headers("baseurl:thirdparty")
    @POST("/partnersDeviceManageServer/device/reportDeviceInfo.do")
    Observable<ReportDeviceInfoResult>reportDeviceInfo(@Body RequestBody requestBody);

    //请求开机广告接口 POST方法
    @Headers("baseurl:thirdparty")
    @POST("/partnersDeviceManageServer/device/deviceTurnOn.do")
    Observable<RequestToSendAdsResult>requestToSendAds(@Body RequestBody requestBody);

}
