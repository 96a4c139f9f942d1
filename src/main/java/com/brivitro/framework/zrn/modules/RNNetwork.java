/*
 * Gives React Native network status and HTTP requests, under the module name ZRNNetwork. info
 * reads the type name from NetworkInfo2, maps it to a JS-facing label, and returns it through a
 * callback, adding the Wi-Fi name on Wi-Fi. request first offers the call to the
 * ZOriginalNetWorkAdapter held by ZOriginalManager; when one is present it performs the whole
 * request, and its callback settles the JS promise. Otherwise the Retrofit ApiService built in the
 * constructor sends either a body request or a query GET, and the response resolves or rejects the
 * same promise with a map holding statusCode.
 */
package com.brivitro.framework.zrn.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.original.core.ZOriginalManager;
import com.brivitro.framework.original.core.adapter.ZOriginalNetWorkAdapter;
import com.brivitro.framework.original.core.adapter.ZOriginalNetWorkCallback;
import com.brivitro.framework.zrn.ZRNLogger;

import http.ApiServiceBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

import pnf.this_.object.does.not.AccessGuard2;
import pnf.this_.object.does.not.Exist;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import util.NetworkInfo2;

public class RNNetwork extends LegoRNJavaModule {

    /**
     * Retrofit client built once per module instance; request uses it only when no network adapter
     * is registered.
     */
    private final ApiService apiService;

    public RNNetwork(ReactApplicationContext context) {
        super(context);
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // ApiService takes each URL through @Url, so Retrofit resolves the url from JS against
        // this base.
        apiService = new ApiServiceBuilder("https://gateway.example")
                .setOptions(false, true)
                .setTimeout(10)
                .create(ApiService.class);
    }

    @NonNull
    @Override
    public String getName() {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "ZRNNetwork";
    }

    @ReactMethod
    public void info(Callback callback) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNetwork, info");
        String nttTypeName = NetworkInfo2.getNetworkTypeName();

        // Type names not listed below are passed through unchanged
        String typeName = nttTypeName;
        String wifiName = "";
        // Two escaped labels map to notReachable and unknow. 2G, 3G and 4G all become wwan. Only
        // WiFI, matched with that exact casing, becomes wifi and is the one case that reads the
        // Wi-Fi name.
        switch (nttTypeName) {
            case "\u65e0\u7f51\u7edc":
                typeName = "notReachable";
                break;
            case "\u672a\u77e5\u72b6\u6001":
                typeName = "unknow";
                break;
            case "2G":
            case "3G":
            case "4G":
                typeName = "wwan";
                break;
            case "WiFI":
                typeName = "wifi";
                wifiName = NetworkInfo2.getWifiName();
                break;
        }

        WritableMap info = Arguments.createMap();
        info.putString("type", typeName);
        // wifiName is left out when empty, so a non-Wi-Fi result, or a Wi-Fi result with an empty
        // name, holds only type.
        if (!TextUtils.isEmpty(wifiName)) {
            info.putString("wifiName", wifiName);
        }

        // With a null callback the info is built but never delivered.
        if (callback != null) {
            callback.invoke(info);
        }
    }

    @ReactMethod
    public void request(ReadableMap info, final Promise promise) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNetwork, request map=" + BridgeDataUtil.mapToJson(info));
        // A null info returns without resolving or rejecting the promise.
        if (info == null) {
            return;
        }
        String url = BridgeDataUtil.getString(info, "url");
        String method = BridgeDataUtil.getStringOrDefault(info, "method", "GET");
        // Both a missing key and a null lookup result fall back to GET.
        if (method == null) {
            method = "GET";
        }

        // timeout defaults to 20000 and is only passed to the adapter; the Retrofit path uses the
        // timeout set on its client.
        int timeout = BridgeDataUtil.getInt(info, "timeout", 20000);
        ReadableMap param = info.getMap("params");
        ReadableMap header = info.getMap("headers");

        ZOriginalNetWorkAdapter netWorkAdapter = ZOriginalManager.getInstance().getNetWorkAdapter();
        if (netWorkAdapter != null) {
            // Adapter path: headers and params keep their original value objects, and the early
            // return skips the Retrofit path entirely.
            netWorkAdapter.onRequest(url, method, timeout, toHashMapForObject(header), toHashMapForObject(param), new ZOriginalNetWorkCallback() {
                @Override
                public void onSuccess(Object value) {
                    // Success is always reported as status 200 with the value's string form. A
                    // null value resolves with a null responseString and length 0.
                    onSuccess(200, value == null ? null : String.valueOf(value));
                }

                @Override
                public void onFail(String message) {
                    // Adapter failures reject with statusCode -1 in the map and the adapter's
                    // message as the error text.
                    onError(-1, message);
                }

                private void onSuccess(int code, String response) {
                    WritableMap result = Arguments.createMap();
                    result.putInt("statusCode", code);
                    // Both length keys hold the response string's character count, so 'ok' gives 2
                    // for each.
                    int length = 0;
                    if (!TextUtils.isEmpty(response)) {
                        length = response.length();
                    }
                    result.putInt("downloadProgress", length);
                    result.putInt("expectedContentLength", length);
                    result.putString("responseString", response);

                    promise.resolve(result);
                }

                private void onError(int code, String message) {
                    WritableMap result = Arguments.createMap();
                    result.putInt("statusCode", code);

                    promise.reject(new Throwable(message), result);
                }
            });
            return;
        }

        Call<ResponseBody> call;

        // paramMap is used only by the query branch; the body branch serialises param to JSON
        // directly.
        Map<String, String> paramMap = toHashMap(param);
        Map<String, String> headerMap = toHashMap(header);
        // OkHttp's permitsRequestBody is false only for GET and HEAD, so those two become a query
        // GET and every other method goes through postWithBody.
        if (HttpMethod.permitsRequestBody(method)) {
            String json = BridgeDataUtil.mapToJson(param);
            // The body has no media type, and an empty string is sent when serialisation gives
            // null.
            RequestBody requestBody = RequestBody.create(null, json != null ? json : "");
            call = apiService.postWithBody(url, requestBody, headerMap);
        } else {
            call = apiService.getWithQuery(url, paramMap, headerMap);
        }

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> responseCall, @NonNull Response<ResponseBody> response) {
                // isSuccessful covers codes 200 to 299. Any other code rejects with the HTTP
                // reason phrase and statusCode in the map.
                if (response.isSuccessful()) {
                    String json = null;
                    ResponseBody responseBody = response.body();
                    WritableMap result = Arguments.createMap();
                    result.putInt("statusCode", response.code());
                    if (responseBody != null) {
                        try {
                            json = responseBody.string();
                            // contentLength is -1 when the server sends no length, and that -1 is
                            // reported as is.
                            result.putInt("downloadProgress", (int) responseBody.contentLength());
                            result.putInt("expectedContentLength", (int) responseBody.contentLength());
                        } catch (Exception e) {
                            // A read failure rejects the promise.
                            e.printStackTrace();
                            promise.reject(e);
                            return;
                        }
                    }
                    // With a null body, responseString is null and the two length keys are absent.
                    result.putString("responseString", json);

                    promise.resolve(result);
                } else {
                    WritableMap result = Arguments.createMap();
                    result.putInt("statusCode", response.code());

                    promise.reject(new Throwable(response.message()), result);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> responseCall, @NonNull Throwable t) {
                // Transport failures such as timeouts reject with the throwable only, with no
                // statusCode map.
                promise.reject(t);
            }
        });
    }

    public interface ApiService {

        @POST
        Call<ResponseBody> postWithBody(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headerMap);

        @GET
        Call<ResponseBody> getWithQuery(@Url String url, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headerMap);
    }

    @NonNull
    public Map<String, String> toHashMap(ReadableMap readableMap) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A null input yields an empty map, so the Retrofit calls always receive a non-null map.
        Map<String, String> result = new HashMap<>();
        if (readableMap != null) {
            Iterator<Map.Entry<String, Object>> iterator = readableMap.getEntryIterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                // Every non-null value is turned into a string with toString, including nested
                // maps and arrays. Null values are left out.
                if (entry.getValue() == null) {
                    continue;
                }
                String value = entry.getValue().toString();
                // Whole numbers arrive as doubles; send them without a decimal part
                if (entry.getValue() instanceof Double) {
                    double number = Double.parseDouble(value);
                    // For example, 3.0 becomes '3' while 2.5 stays '2.5'.
                    if (number == Math.rint(number)) {
                        value = String.valueOf((long) number);
                    }
                }

                result.put(entry.getKey(), value);
            }
        }
        return result;
    }

    @NonNull
    public Map<String, Object> toHashMapForObject(ReadableMap readableMap) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Entries are stored as the iterator yields them, nulls and nested values included; a null
        // input yields an empty map.
        Map<String, Object> result = new HashMap<>();
        if (readableMap != null) {
            Iterator<Map.Entry<String, Object>> iterator = readableMap.getEntryIterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
