/*
 * Handles the ZMNetwork request call by picking one of three transports in a fixed order: the
 * ZOriginalManager adapter if one is registered, else the ZMASWindowApiManager adapter, else a
 * direct OkHttp call built here. Each path uses the same cleaned-up inputs (GET when no method is
 * given, 1500 ms when no timeout is given, empty maps for null headers or params). Each path wraps
 * the outcome in a ZMASWindowResponse and delivers it to the caller's callback through ZMASResult.
 * On the OkHttp path, the method string and the params decide the body: none for a bare GET, a
 * multipart or url-encoded form for FORM, and JSON otherwise.
 */
package com.brivitro.framework.zmas.window.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivitro.framework.original.core.ZOriginalManager;
import com.brivitro.framework.original.core.adapter.ZOriginalNetWorkAdapter;
import com.brivitro.framework.original.core.adapter.ZOriginalNetWorkCallback;
import com.brivitro.framework.zmas.window.ZMASWindow;
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod;
import com.brivitro.framework.zmas.window.api.manager.ZMASWindowApiManager;
import com.brivitro.framework.zmas.window.api.network.NetWorkMethodType;
import com.brivitro.framework.zmas.window.api.network.ZMASWindowNetWorkAdapter;
import com.brivitro.framework.zmas.window.api.network.ZMASWindowNetWorkCallBack;
import com.brivitro.framework.zmas.window.api.request.ZMASNetWorkBean;
import com.brivitro.framework.zmas.window.api.response.ZMASWindowResponse;
import com.brivitro.framework.zmas.window.data.ZMASError;
import com.brivitro.framework.zmas.window.data.ZMASResult;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import json.JsonUtil;

/***
 * 网络相关
 */
@ZMASWindowApi(name = "ZMNetwork")
public class ZMASNetwork {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Param key that holds one or more file descriptions; when present it turns a FORM request
     * into multipart.
     */
    private final String FILE_KEY = "_file";

    @ZMASWindowMethod(name = "request")
    public void netRequest(ZMASWindowRequest<ZMASNetWorkBean> request, final ZMASWindowApiCallBack<Object> callBack) {
        final String url = request.getParams().url;
        String method = request.getParams().method;
        if (TextUtils.isEmpty(method)) {
            method = NetWorkMethodType.GET.getValue();
        }
        // A timeoutInterval of 0 means unset, e.g. 0 gives 1500 and 3000 stays 3000; OkHttp uses
        // it in milliseconds for read, write and connect.
        int timeout = request.getParams().timeoutInterval == 0 ? 1500 : request.getParams().timeoutInterval;
        Map<String, Object> headers = (request.getParams().headers == null ? new HashMap<String, Object>() : request.getParams().headers);
        Map<String, Object> params = (request.getParams().params == null ? new HashMap<String, Object>() : request.getParams().params);
        // A registered original-layer adapter takes precedence over both other transports; the
        // return after the call keeps them from running.
        ZOriginalNetWorkAdapter zOriginalNetWorkAdapter = ZOriginalManager.getInstance().getNetWorkAdapter();
        if (zOriginalNetWorkAdapter != null) {
            ZMASWindow.logger.debug("ZOriginal网络适配器：" + JsonUtil.toJson(request.getParams()));
            zOriginalNetWorkAdapter.onRequest(url, method, timeout, headers, params, new ZOriginalNetWorkCallback() {
                @Override
                public void onSuccess(Object value) {
                    onSuccess(null, false, value == null ? null : String.valueOf(value));
                }

                @Override
                public void onFail(String message) {
                    onSuccess(message, true, null);
                }

                // Shared by both adapter outcomes: a failure becomes an error response with
                // errorType -1 and the adapter's message, but the outer ZMASResult is still marked
                // success, so the error is carried only inside the response data.
                private void onSuccess(String msg, boolean isError, String returnVal) {

                    ZMASWindowResponse response = null;

                    if (!isError) {
                        response = new ZMASWindowResponse().success().body(returnVal);
                    } else {
                        response = new ZMASWindowResponse().error(new ZMASError().errorType(-1).message(msg)).body(returnVal);
                    }
                    new ZMASResult()
                            .success()
                            .data(response)
                            .response(callBack);
                }
            });
            return;
        }

        // Reached only when no original-layer adapter exists; unlike the branch above, its
        // failures set the error on the outer ZMASResult.
        ZMASWindowNetWorkAdapter windowNetWorkAdapter = ZMASWindowApiManager.getInstance().getNetWorkAdapter();
        if (windowNetWorkAdapter != null) {
            ZMASWindow.logger.debug("自定义网络适配器：" + JsonUtil.toJson(request.getParams()));
            windowNetWorkAdapter.onRequest(url, method, timeout, headers, params, new ZMASWindowNetWorkCallBack() {
                @Override
                public void onSuccess(String returnVal) {
                    new ZMASResult()
                            .success()
                            .data(new ZMASWindowResponse().success().body(returnVal))
                            .response(callBack);
                }

                @Override
                public void onFailure(ZMASError error, String returnValue) {
                    new ZMASResult()
                            .error(error)
                            .data(new ZMASWindowResponse().error(null).body(returnValue))
                            .response(callBack);
                }
            });
            return;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Header values go through String.valueOf, so a number such as 1 is sent as "1".
        for (String key : headers.keySet()) {
            builder.addHeader(key, String.valueOf(headers.get(key)));
        }
        RequestBody requestBody = null;
        // Only a GET with no params is sent without a body; a GET with params falls to the else
        // branch, e.g. GET with {a:1} is sent as a POST whose JSON body is {"a":1}.
        if (NetWorkMethodType.GET.getValue().equalsIgnoreCase(method) && params.size() == 0) {
            method = NetWorkMethodType.GET.getValue();
        } else {
            if (NetWorkMethodType.FORM.getValue().equalsIgnoreCase(method)) {
                if (params.containsKey(FILE_KEY)) {
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    buildFile(multipartBuilder, params.get(FILE_KEY));
                    // Removing the file entry keeps buildFileParams from adding it again as a text
                    // part; this also changes the map taken from the request params.
                    params.remove(FILE_KEY);
                    buildFileParams(multipartBuilder, params);
                    requestBody = multipartBuilder.build();
                } else {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    buildFromData(formBuilder, params);
                    requestBody = formBuilder.build();
                }
            } else {
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                requestBody = RequestBody.create(mediaType, JsonUtil.toJson(params));
            }
            // Every request that carries a body is sent as POST, whatever method string was given.
            method = NetWorkMethodType.POST.getValue();
        }

        builder.method(method, requestBody);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(timeout, TimeUnit.MILLISECONDS)//设置读取超时时间
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)//设置写的超时时间
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)//设置连接超时时间
                .build();
        // enqueue sends the request asynchronously, and OkHttp calls the callbacks below on its
        // own background thread, so the caller's callback runs there too.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure with no response reports errorType -1 and a fixed message instead of
                // the exception text.
                new ZMASResult().data(new ZMASWindowResponse().error(null)).error(new ZMASError().errorType(-1).message("服务连接异常")).response(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ZMASWindowResponse resp = new ZMASWindowResponse().success().body(response.body().string());
                    new ZMASResult().data(resp).response(callBack);
                } else {
                    ZMASWindowResponse response1 = new ZMASWindowResponse().error(null);
                    try {
                        // The body of a non-2xx response is still read, so the server's error text
                        // reaches the caller; the error message is the HTTP reason phrase.
                        response1.setBody( response.body().string() );
                        new ZMASResult().data(response1).error(new ZMASError().errorType(-1).message(response.message())).response(callBack);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If reading the error body fails, the fixed connection message replaces
                        // the reason phrase and the response has no body.
                        new ZMASResult().data(response1).error(new ZMASError().errorType(-1).message("服务连接异常")).response(callBack);
                    }
                }
            }
        });

    }

    /**
     * Accepts either one file object or a list of them: the value first goes through JSON into a
     * File bean, and only if that gives null is it parsed as a list, with elements that do not
     * convert skipped.
     */
    private void buildFile(MultipartBody.Builder multipartBuilder, Object val) {
        // 先验证是对象还是再验证数组
        ZMASNetWorkBean.File file = JsonUtil.fromJson(JsonUtil.toJson(val), ZMASNetWorkBean.File.class);
        if (file != null) {
            buildFile(multipartBuilder, file);
        } else {
            List<Object> list = JsonUtil.fromJson(JsonUtil.toJson(val), List.class);
            if (list != null) {
                for (Object fileTemp : list) {
                    ZMASNetWorkBean.File fileEach = JsonUtil.fromJson(JsonUtil.toJson(fileTemp), ZMASNetWorkBean.File.class);
                    if (fileEach != null) {
                        buildFile(multipartBuilder, fileEach);
                    }
                }
            }
        }
    }

    /**
     * A missing mimeType is guessed from the file name and a missing fileName falls back to the
     * file's own name; file.name becomes the form field name.
     */
    private void buildFile(MultipartBody.Builder multipartBuilder, ZMASNetWorkBean.File file) {
        File targetFile = new File(file.path);
        String mimeType = file.mimeType;
        if (mimeType == null) {
            mimeType = guessMimeType(targetFile.getName());
        }

        String fileName = file.fileName;
        if (fileName == null) {
            fileName = targetFile.getName();
        }

        multipartBuilder.addFormDataPart(file.name, fileName,
                RequestBody.create(MediaType.parse(mimeType), targetFile));
    }

    /**
     * Each remaining param becomes a text part with no content type; a null value is sent as an
     * empty string.
     */
    private void buildFileParams(MultipartBody.Builder multipartBuilder, Map<String, Object> params) {
        for (String key : params.keySet()) {
            multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create(null, params.get(key) == null ? "" : String.valueOf(params.get(key))));
        }
    }


    private void buildFromData(FormBody.Builder formBuilder, Map<String, Object> params) {
        for (String key : params.keySet()) {
            Object paramTemp = params.get(key);
            if (paramTemp == null) {
                paramTemp = "";
            }
            formBuilder.add(key, String.valueOf(paramTemp));
        }
    }

    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = null;
        try {
            contentType = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Unknown extensions and encoding failures both fall back to the generic binary type.
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

}
