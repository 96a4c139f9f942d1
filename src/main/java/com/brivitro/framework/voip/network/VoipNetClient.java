/*
 * Holds static client state and requests call credentials for a VoipCallBean. init must run first:
 * it builds api with BaseInterceptor and the app's interceptor and records appId and the
 * environment. requestCall picks the plain or BU endpoint and reports through the listener's
 * onEnableUse, onNoBalance or onError. BaseInterceptor reads BASE_URL, token, openId and appId on
 * every request, so later changes to them apply without rebuilding api. reset clears api, and
 * requestCall then reports busy until init runs again.
 */
package com.brivitro.framework.voip.network;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivitro.framework.net.HttpResult;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.lingdu.LingduCallResult;
import com.brivitro.framework.voip.utils.Base64Util;
import com.brivitro.framework.voip.utils.Md5Util;
import com.brivitro.framework.voip.utils.ZmasLogUtil;

import http.ApiServiceBuilder;
import json.JsonUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoipNetClient {


    private static final String VERSION = "2";
    /**
     * This is sent as a header and also used as a case-insensitive but otherwise exact match to
     * decide whether a body is signed as JSON.
     */
    private static final String APPLICATION_JSON_CHARSET_UTF_8 = "application/json; charset=utf-8";
    /**
     * BaseInterceptor reads this on every request to rewrite the host, which is how changeUrl
     * takes effect on an already built api.
     */
    public static String BASE_URL = VoipApi.URL_QA;
    /**
     * This stays null until init and again after reset, and requestCall checks for that.
     */
    protected static VoipApi api;
    /**
     * Set from outside and read per request; in non-BU mode it is sent URL-encoded as X-Token, or
     * as "" when null or empty.
     */
    public static String token;
    public static String openId;
    /**
     * In BU mode this is sent as the x-receive-account-code header.
     */
    public static String appId;
    public static final String ERROR_CALLOUT = "可用余额校验失败";
    /**
     * requestCall compares status codes against this same text, written as a literal, to route to
     * onNoBalance.
     */
    public static final String ERROR_NO_BALANCE = "ZTO_A0601";
    public static final String ERROR_TIP_DATA = "数据异常，请稍后再试";
    public static final String ERROR_TIP_SYSTEM_BUSY = "系统繁忙，请稍后再试";
    /**
     * Only changeUrl reads this flag, so in the test environment the URL never switches.
     */
    private static boolean isInProduction;

    // 生产环境下在主备地址之间切换
    private static void changeUrl() {
        if (isInProduction) {
            // For example, BASE_URL equal to URL_PRODUCTION becomes URL_PRODUCTION2, while any
            // other value, including a zbox.server override, becomes URL_PRODUCTION.
            BASE_URL = VoipApi.URL_PRODUCTION.equals(BASE_URL) ? VoipApi.URL_PRODUCTION2 : VoipApi.URL_PRODUCTION;
        }
    }


    public static VoipApi getApi() {
        return api;
    }

    /**
     * 初始化
     *
     * @param extraInterceptors 应用程序自定义拦截器
     * @param isInProduction      true为生产环境，false为uat环境
     */
    public static void init(Interceptor extraInterceptors, String appId, boolean isInProduction, boolean zopNetworkEnabled) {
        // the setting "zbox.server" (the stub server) stands for the VoIP host, read when the client is set up
        BASE_URL = System.getProperty("zbox.server", isInProduction ? VoipApi.URL_PRODUCTION : VoipApi.URL_QA);
        api = new ApiServiceBuilder(BASE_URL)
                .addInterceptor(new BaseInterceptor())
                .addInterceptor(extraInterceptors)
                .enableZop(zopNetworkEnabled)
                .create(VoipApi.class);
        VoipNetClient.appId = appId;
        VoipNetClient.isInProduction = isInProduction;
    }

    /**
     * 请求获得通话信息
     *
     * @param voipCallBean
     */
    public static void requestCall(final VoipCallBean voipCallBean, @NonNull VoipManager.VerifyUsageListener listener) {
        // With a null listener the request is dropped silently, since there would be nowhere to
        // report a result.
        if (listener == null) {
            return;
        }
        // When init has not run or reset cleared api, this reports code "77" and sends nothing.
        if (getApi() == null) {
            listener.onError("77", "系统繁忙，请稍后再试");
            ZmasLogUtil.reportLog("VOIP呼出",ZmasLogUtil.getExtraParamsMap("VOIPError", "code=77,msg="+"系统繁忙，请稍后再试"));
            return;
        }
        if (voipCallBean == null) {
            listener.onError("88", "数据异常，请稍后再试");
            ZmasLogUtil.reportLog("VOIP呼出",ZmasLogUtil.getExtraParamsMap("VOIPError", "code=88,msg="+"数据异常，请稍后再试"));
            return;
        }
        Request<VoipCallBean> requests = new Request<>();
        requests.setData(voipCallBean);
        // The bean's appId overrides the envelope only when it is non-empty; otherwise the Request
        // keeps whatever it sets itself.
        if (!TextUtils.isEmpty(voipCallBean.getAppId())) {
            requests.setAppId(voipCallBean.getAppId());
        }

        Call<HttpResult<LingduCallResult>> httpResultCall = null;

        // This is the same getmBu test BaseInterceptor makes, so the endpoint and the header
        // scheme match as long as getmBu does not change before the request goes out.
        if(TextUtils.isEmpty(VoipManager.getInstance().getmBu())){
            httpResultCall = VoipNetClient.getApi().requestCall(requests);
        }else {
            httpResultCall = VoipNetClient.getApi().requestCallByBu(requests);
        }

            httpResultCall.enqueue(new Callback<HttpResult<LingduCallResult>>() {
                @Override
                public void onResponse(
                        Call<HttpResult<LingduCallResult>> call,
                        Response<HttpResult<LingduCallResult>> response) {
                    try {
                        // For a non-2xx response Retrofit leaves body() null and puts the payload
                        // in errorBody(), which the else branch parses.
                        HttpResult body = response.body();
                        if (body != null) {
                            if (body.isStatus()) {
                                // A null result throws here, and the catch below turns it into
                                // code "10011".
                                LingduCallResult result = (LingduCallResult) body.getResult();
                                voipCallBean.setSn(result.getSn());
                                voipCallBean.setToken(result.getToken());


                                // The caller's own bean is filled in place with the server's sn,
                                // token and escape data and then handed back through onEnableUse.
                                voipCallBean.setEscape(result.isSupportEscapeCall());
                                voipCallBean.setCallerNum(voipCallBean.getCallerNum());
                                voipCallBean.setCalledNum(voipCallBean.getCalledNum());

                                voipCallBean.setExtValues(result.getExtValues());
                                voipCallBean.setLocalEscapeCodes(result.getLocalEscapeCodes());


                                listener.onEnableUse(voipCallBean);
                            } else {
                                if ("ZTO_A0601".equals(body.getStatusCode())) {
                                    listener.onNoBalance(body.getMessage());
                                    ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPError", "code=" + body.getStatusCode() + ",msg =" + "余额不足，" + body.getMessage()));
                                }else {
                                    listener.onError(body.getStatusCode(), body.getMessage());
                                    ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPError", "code=" + body.getStatusCode() + ",msg =" + body.getMessage()));
                                }

                            }
                        } else {
                            if (response.errorBody() != null) {
                                // string() consumes the error body, so it can be read only once; a
                                // status code matching the no-balance text still routes to
                                // onNoBalance.
                                HttpResult errorResult = JsonUtil.fromJson(response.errorBody().string(), HttpResult.class);
                                if (errorResult != null) {
                                    if ("ZTO_A0601".equals(errorResult.getStatusCode())) {
                                        listener.onNoBalance(errorResult.getMessage());
                                        ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPError", "code=" + errorResult.getStatusCode() + ",msg =" + errorResult.getMessage()));
                                    } else {
                                        listener.onError(errorResult.getStatusCode(), errorResult.getMessage());
                                        ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPError", "code=" + errorResult.getStatusCode() + ",msg =" + errorResult.getMessage()));
                                    }
                                } else {
                                    // When the error body does not parse into an HttpResult, the
                                    // error is reported as "10013" with ERROR_CALLOUT.
                                    listener.onError("10013", ERROR_CALLOUT);
                                    ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPError", "code=" + "10013" + ",msg =" + "可用余额校验失败"));
                                }


                            } else {
                                listener.onError("10013", ERROR_CALLOUT);
                                ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPError", "code=" + "10013" + ",msg = " + "response.errorBody() == null，" + ERROR_CALLOUT));
                            }
                        }
                    } catch (Throwable e) {
                        // This catches every Throwable, including one thrown by the listener's own
                        // callbacks, and passes on e.getMessage(), which may be null.
                        listener.onError("10011", e.getMessage());
                        ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPError", "code=" +"10011" + ",msg =" + "数据异常"));
                    }
                }

                @Override
                public void onFailure(Call<HttpResult<LingduCallResult>> call, Throwable t) {
                    // The base is switched before the listener hears of the failure, so a retry
                    // started from onError already goes to the other production host.
                    changeUrl();
                    listener.onError("-2", "网络错误，请检查网络" + t.getMessage());
                    ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPError", "code=-2,msg =" + "网络错误，请检查网络！"));

                }
            });

    }

    /**
     * Fields are joined as name=value with "&" in body order, using decoded values. For example,
     * a=1 and b=2 with timestamp "123" hash "123a=1&b=2" plus the password, and the MD5 text is
     * then Base64-encoded.
     */
    private static String getSignStr(FormBody formBody, String timestamp) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < formBody.size(); i++) {
            builder.append(formBody.name(i)).append("=").append(formBody.value(i));
            if (i != formBody.size() - 1) {
                builder.append("&");
            }
        }
        String md5 = Md5Util.md5(timestamp + builder.toString() + VoipManager.getInstance().getmPassword());
        return Base64Util.encode(md5);
    }

    /**
     * The digest covers the text of the re-serialized JSONObject, not the raw body bytes, with the
     * timestamp before it and the password after it.
     */
    public static String getSignStr(JSONObject formBody, String timestamp) {
        String md5 = Md5Util.md5(timestamp + formBody.toString() + VoipManager.getInstance().getmPassword());
        return Base64Util.encode(md5);
    }


    public static class BaseInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            HttpUrl url = request.url();
            if (!BASE_URL.contains(url.host())) {
                Uri uri = Uri.parse(BASE_URL);
                url = url.newBuilder().host(uri.getHost()).build();
            }
            okhttp3.Request newRequest = null;

            // In non-BU mode requests carry token headers; in BU mode they carry an appId, a
            // timestamp and a digest instead.
            if (TextUtils.isEmpty(VoipManager.getInstance().getmBu())) {
                newRequest = request.newBuilder()
                        .addHeader("Content-Type", APPLICATION_JSON_CHARSET_UTF_8)
                        .addHeader("X-Token", TextUtils.isEmpty(token) ? "" : URLEncoder.encode(token))
                        .addHeader("X-OpenId", TextUtils.isEmpty(openId) ? "" : URLEncoder.encode(openId))
                        .method(request.method(), request.body())
                        .url(url)
                        .build();
            } else {
                try {

                    RequestBody requestBody = request.body();
                    // The same millisecond string goes into both the hash and the x-timestamp
                    // header, so they must not be taken separately.
                    String timestamp = "" + System.currentTimeMillis();
                    // This stays empty, and x-digest is sent empty, when the body is missing or is
                    // neither form data nor matching JSON.
                    String signStr = "";
                    if (requestBody instanceof FormBody) {
                        FormBody actionBody = (FormBody) request.body();
                        signStr = getSignStr(actionBody, timestamp);
                    } else if (requestBody != null && requestBody.contentType() != null && APPLICATION_JSON_CHARSET_UTF_8.equalsIgnoreCase(requestBody.contentType().toString())) {
                        Buffer requestBuffer = new Buffer();
                        // The body is written to a buffer to read it, and the same body object is
                        // then attached to the new request.
                        requestBody.writeTo(requestBuffer);
                        JSONObject json = new JSONObject(requestBuffer.readString(Charset.forName("UTF-8")));
                        signStr = getSignStr(json, timestamp);
                    }

                    // Newlines are stripped from the encoded digest because OkHttp rejects header
                    // values that contain them.
                    newRequest = request.newBuilder()
                            .addHeader("x-receive-account-code", TextUtils.isEmpty(appId) ? "" : appId)
                            .addHeader("x-timestamp", timestamp)
                            .addHeader("x-digest", signStr.replace("\n", ""))
                            .method(request.method(), request.body())
                            .url(url)
                            .build();
                } catch (Exception e) {
                    // After any failure newRequest stays null, so the original request goes out
                    // without the host rewrite and without the BU headers.
                    e.printStackTrace();
                }

            }

            return chain.proceed(newRequest != null ? newRequest : request);
        }
    }


    /**
     * 重置NET
     *
     */
    public static void reset() {
        // Only api is cleared; BASE_URL, token, openId and appId keep their values for the next
        // init.
        api = null;
    }
}
