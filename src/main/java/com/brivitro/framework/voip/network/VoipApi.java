/*
 * Declares the Retrofit call endpoints that VoipNetClient builds against. VoipNetClient uses
 * requestCall or requestCallByBu depending on whether VoipManager's getmBu is empty.
 * requestLingduCall posts to the base URL itself and picks its operation through the X-Zop-Name
 * header.
 */
package com.brivitro.framework.voip.network;

import com.brivitro.framework.net.HttpResult;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.lingdu.LingduCallResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * VOIP API
 */
public interface VoipApi {
    /**
     * VoipNetClient.init uses this host when not in production, unless the zbox.server property
     * overrides it.
     */
    String URL_QA = "https://voip-test.example/";

    String URL_PRODUCTION = "https://voip-open.example/";
    /**
     * After a network failure in production, changeUrl flips BASE_URL between this host and
     * URL_PRODUCTION.
     */
    String URL_PRODUCTION2 = "https://voip-open2.example/";  //生产备用地址

    /**
     * 呼叫接口
     *
     * @param voipCallBean 呼叫请求
     * @return 请求结果
     */
    @POST("./voip/app/applyCallOut/")
    Call<HttpResult<LingduCallResult>> requestCall(@Body Request<VoipCallBean> voipCallBean);

    /**
     * 凌度呼叫接口
     * @param voipCallBean 呼叫请求
     * @return 请求结果
     */
    @POST("./")
    @Headers("X-Zop-Name:applyCallSilk")
    Call<HttpResult<LingduCallResult>> requestLingduCall(@Body Request<VoipCallBean> voipCallBean);

    /**
     * 按业务单元（BU）呼叫接口
     * @param voipCallBean 呼叫请求
     * @return 请求结果
     */
    @POST("./voip/bu/app/applyCallOut/")
    Call<HttpResult<LingduCallResult>> requestCallByBu(@Body Request<VoipCallBean> voipCallBean);
}
