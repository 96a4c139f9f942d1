/*
 * Sends two cloud call-centre requests, one to grant a call and one to look up a number's region,
 * through a single lazily built Retrofit API, and hands each asynchronous answer to a listener.
 * Both callbacks sort the outcome the same way: a body with a true status is a success, a body
 * with a false status goes to onError with the server's code and message, a missing body goes to
 * onError with the HTTP code, and a transport failure goes to onError with code "-2". requestCall
 * also sends the no-balance status code to onNoBalance.
 */
package com.brivitro.framework.voip.network;

import com.brivitro.framework.net.HttpResult;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.lingdu.LingduCallResult;
import com.brivitro.framework.voip.model.PhoneNumberRegionResult;

import http.ApiServiceBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Client of the cloud call centre (CloudVoipApi).
 */
public class CloudVoipNetClient {

    private static CloudVoipApi api;

    /**
     * Built on first use against CloudVoipApi.URL_QA and reused for every later request.
     */
    static CloudVoipApi getApi() {
        if (api == null) {
            api = new ApiServiceBuilder(CloudVoipApi.URL_QA).create(CloudVoipApi.class);
        }
        return api;
    }

    /**
     * Asks the call centre to grant a cloud call; the listener gets the bean with the granted sn and token, or the
     * server's refusal.
     */
    public static void requestCall(final VoipCallBean bean, final VoipManager.VerifyUsageListener listener) {
        Request<VoipCallBean> request = new Request<>();
        request.setData(bean);
        request.setAppId(bean.getAppId());
        getApi().requestCall(request).enqueue(new Callback<HttpResult<LingduCallResult>>() {
            @Override
            public void onResponse(Call<HttpResult<LingduCallResult>> call, Response<HttpResult<LingduCallResult>> response) {
                HttpResult<LingduCallResult> result = response.body();
                // A true status with a null result is not a success; it falls through to the
                // branches below, so the listener gets onNoBalance or onError with the server's
                // code.
                if (result != null && result.isStatus() && result.getResult() != null) {
                    // The granted sn and token are written into the caller's own bean, which is
                    // then handed back.
                    bean.setSn(result.getResult().getSn());
                    bean.setToken(result.getResult().getToken());
                    listener.onEnableUse(bean);
                } else if (result != null && VoipNetClient.ERROR_NO_BALANCE.equals(result.getStatusCode())) {
                    listener.onNoBalance(result.getMessage());
                } else if (result != null) {
                    listener.onError(result.getStatusCode(), result.getMessage());
                } else {
                    // Retrofit gives no body for a failed HTTP status, so an HTTP 500, for
                    // example, reports "500" with the HTTP reason phrase.
                    listener.onError(String.valueOf(response.code()), response.message());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<LingduCallResult>> call, Throwable t) {
                listener.onError("-2", "网络错误，请检查网络" + t.getMessage());
            }
        });
    }

    /**
     * Asks where a number is registered; the listener gets the region, or the server's code and message.
     */
    public static void getPhoneNumberRegion(String phoneNumber, final VoipManager.PhoneNumberRegionListener listener) {
        JSONObject body = new JSONObject();
        try {
            // A null number is sent as an empty string; the catch exists because put declares the
            // checked JSONException.
            body.put("phoneNumber", phoneNumber == null ? "" : phoneNumber);
        } catch (Exception ignored) {
        }
        getApi().requestNumberRegion(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .enqueue(new Callback<HttpResult<PhoneNumberRegionResult>>() {
                    @Override
                    public void onResponse(Call<HttpResult<PhoneNumberRegionResult>> call, Response<HttpResult<PhoneNumberRegionResult>> response) {
                        HttpResult<PhoneNumberRegionResult> result = response.body();
                        // Unlike requestCall, success here does not require a non-null result, so
                        // onSuccess may receive null.
                        if (result != null && result.isStatus()) {
                            listener.onSuccess(result.getResult());
                        } else if (result != null) {
                            listener.onError(result.getStatusCode(), result.getMessage());
                        } else {
                            listener.onError(String.valueOf(response.code()), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<PhoneNumberRegionResult>> call, Throwable t) {
                        listener.onError("-2", "网络错误，请检查网络" + t.getMessage());
                    }
                });
    }
}
