/*
 * Declares a Retrofit service with three POST endpoints: placing a call, fetching agent info and
 * looking up a phone number's region. Each returns a Call whose body is an HttpResult wrapping a
 * typed result, and the two constants give a test host and a production host to use as the base
 * URL.
 */
package com.brivitro.framework.voip.network;

import com.brivitro.framework.net.HttpResult;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.lingdu.LingduCallResult;
import com.brivitro.framework.voip.model.AgentInfoResult;
import com.brivitro.framework.voip.model.PhoneNumberRegionResult;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every path starts with "./", so Retrofit resolves it against the base URL's directory, and any
 * path segment ending in "/" in that base is kept.
 */
public interface CloudVoipApi
{
    /**
     * The test and production bases differ only in host, and both end in "/" so the relative paths
     * append to them.
     */
    String URL_QA = "https://cloud-call-cti.gw-test.example/"; //联调地址

    String URL_PRODUCTION = "https://cloud-call-cti.gw.example/"; //生产地址

    /**
     * 呼叫接口
     *
     * @param voipCallBean 呼叫请求
     * @return 请求结果
     */
    @POST("./callService/applyCallOut/")
    Call<HttpResult<LingduCallResult>> requestCall(@Body Request<VoipCallBean> voipCallBean);

    /**
     * 获取坐席信息
     *
     * @param map 请求体
     * @return 请求结果
     */
    @POST("./agentService/agentInfo/")
    Call<HttpResult<AgentInfoResult>> requestAgentInfo(@Body RequestBody map);


    /**
     * 获取号码归属地
     *
     * @param map 请求体
     * @return 请求结果
     */
    @POST("./customService/numberRegion/")
    Call<HttpResult<PhoneNumberRegionResult>> requestNumberRegion(@Body RequestBody map);
}
