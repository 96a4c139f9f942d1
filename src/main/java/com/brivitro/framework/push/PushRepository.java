/*
 * Posts each push-server call as JSON to the zbox.server base plus /zpush/<call> through OkHttp,
 * off the calling thread. A reply counts only when its code is 0. The call's Parser then turns the
 * data field into that call's result: a register id string, a badge int, a message list, or TRUE.
 * Every result and failure reaches the callback through HandlerUtil.post, and a null callback gets
 * nothing.
 */
package com.brivitro.framework.push;

import androidx.annotation.NonNull;

import com.brivitro.framework.push.base.bean.GetMessage;
import com.brivitro.framework.push.base.bean.PushRegister;
import com.brivitro.framework.push.base.bean.PushUnregister;
import com.brivitro.framework.push.base.bean.ReadMessage;
import com.brivitro.framework.push.base.bean.SetBadge;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.HandlerUtil;

/**
 * The push repository: the push server's calls (register, messages, read, receipt, badge,
 * unregister), JSON posted to {@code <server>/zpush/<call>}, answers {"code":0,"data":...};
 * results reach the callback on the main thread.
 */
public class PushRepository {

    public interface PushCallback {
        void onSuccess(@NonNull Object result);

        void onFailure(@NonNull String message);
    }

    /**
     * One OkHttpClient per repository is reused by every call.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final boolean isPluginApk;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public PushRepository(boolean isPluginApk) {
        this.isPluginApk = isPluginApk;
    }

    /** The push server's base: the setting zbox.server (the app names no push host). */
    static String baseUrl() {
        String server = System.getProperty("zbox.server", "");
        // One trailing slash is dropped so joining with /zpush/ gives no double slash: "host/"
        // becomes "host". An unset property yields "", which the request builder rejects below.
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public void register(PushRegister register, PushCallback callback) {
        // A data object without registerId throws here and ends as a bad-reply failure.
        post("register", register, callback, data -> ((JSONObject) data).getString("registerId"));
    }

    public void getMessages(GetMessage getMessage, PushCallback callback) {
        // The data array is re-serialised and read by Gson; the TypeToken carries the element type
        // that erasure would lose.
        post("messages", getMessage, callback, data -> gson.fromJson(data.toString(),
                new TypeToken<List<PushNotificationMessage>>() { }.getType()));
    }

    public void readMessages(ReadMessage readMessage, PushCallback callback) {
        post("read", readMessage, callback, data -> Boolean.TRUE);
    }

    public void receipt(String msgId, String brandTraceId, int type, String channel, PushCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("msgId", msgId);
        body.put("brandTraceId", brandTraceId);
        body.put("receiptType", type);
        // The channel is sent under the key "brand".
        body.put("brand", channel);
        post("receipt", body, callback, data -> Boolean.TRUE);
    }

    public void getBadge(String registerId, PushCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("registerId", registerId);
        post("badge/get", body, callback, data -> ((JSONObject) data).getInt("badge"));
    }

    public void setBadge(SetBadge setBadge, PushCallback callback) {
        post("badge/set", setBadge, callback, data -> Boolean.TRUE);
    }

    public void unregister(PushUnregister unregister, PushCallback callback) {
        post("unregister", unregister, callback, data -> Boolean.TRUE);
    }

    /**
     * May throw anything, so a data field of the wrong shape falls into the catch in onResponse.
     */
    private interface Parser {
        Object parse(Object data) throws Exception;
    }

    private void post(String call, Object body, PushCallback callback, Parser parser) {
        Request request;
        try {
            request = new Request.Builder().url(baseUrl() + "/zpush/" + call)
                    .post(RequestBody.create(JSON, gson.toJson(body))).build();
        } catch (IllegalArgumentException e) {
            deliverFailure(callback, "push server not set: " + e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // String.valueOf turns a null exception message into "null" for the @NonNull
                // callback.
                deliverFailure(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(text);
                    // A missing code reads as -1 and fails: {"code":3} gives the message field if
                    // present, else "code 3".
                    if (json.optInt("code", -1) != 0) {
                        deliverFailure(callback, json.optString("message", "code " + json.optInt("code", -1)));
                        return;
                    }
                    // Parsing runs on OkHttp's thread, so the callback gets the finished result.
                    Object result = parser.parse(json.opt("data"));
                    if (callback != null) {
                        HandlerUtil.post(() -> callback.onSuccess(result));
                    }
                } catch (Exception e) {
                    // Text that is not JSON, or data the parser cannot read, fails with the raw
                    // reply attached.
                    deliverFailure(callback, "bad reply: " + text);
                }
            }
        });
    }

    private static void deliverFailure(PushCallback callback, String message) {
        if (callback != null) {
            HandlerUtil.post(() -> callback.onFailure(message));
        }
    }
}
