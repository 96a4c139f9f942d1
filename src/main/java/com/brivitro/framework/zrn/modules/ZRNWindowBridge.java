/*
 * Bridges JS requests to ZMASWindowManager, either asynchronously through callToNative or blocking
 * through syncCallNative. Both build the request with parseWindowRequest and pass the current
 * activity as context, or the module's context when there is no activity. The async path returns
 * at once and delivers its result to a NativeCallResultCallback that holds this module. The sync
 * path wraps the result's data and error in a map, normalised by parseType. The string constants
 * name the keys used in request and result maps.
 */
package com.brivitro.framework.zrn.modules;

import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zmas.window.container.ZMASWindowType;
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;
import com.brivitro.framework.zmas.window.result.ZMASWindowSyncResult;
import com.brivitro.framework.zrn.ZRNLogger;

import cl.BridgeDataUtil;

import json.JsonUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wk.WindowLifecycleHelper;

public class ZRNWindowBridge extends LegoRNJavaModule {

    public static final String CALL_JS_METHOD = "callToJSEvent";

    final ReactContext reactContext;

    /**
     * Request keys read by parseWindowRequest; REQUEST_JS_CONTEXT is looked up in the JSON form of
     * the request.
     */
    public static final String REQUEST_CALLBACK_ID = "callbackId";

    public static final String REQUEST_METHOD = "method";

    public static final String REQUEST_PARAMS = "params";

    public static final String REQUEST_JS_CONTEXT = "jsContext";

    /**
     * Result keys; syncCallNative itself writes only RESULT_DATA and RESULT_ERROR.
     */
    public static final String RESULT_CALLBACK_ID = "callbackId";

    public static final String RESULT_ERROR = "error";

    public static final String RESULT_DATA = "data";

    public static final String RESULT_PARAMS = "params";

    public static final String RESULT_DISABLE_REMOVE = "disableRemove";

    private WindowLifecycleHelper lifeCycle;

    public ZRNWindowBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        ZRNLogger.info("RNWindowBridge, init call");
        this.reactContext = reactContext;
        // One lifecycle helper per module instance, built from the application context passed to
        // the constructor.
        this.lifeCycle = new WindowLifecycleHelper(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNCallNativeBridge";
    }

    /**
     * 调用原生方法
     *
     * @param requestRn 参数
     */
    @ReactMethod
    public void callToNative(ReadableMap requestRn) {
        ZRNLogger.info("RNWindowBridge, callToNative" + " params=" + BridgeDataUtil.toJsonString(requestRn));

        ContextWrapper context = getCurrentActivity();
        // An Activity is a ContextWrapper, so the fallback to the module's ReactContext keeps
        // calls working when no activity is current.
        if (context == null) {
            context = getContext();
        }

        ZMASWindowRequestBean requestBean = parseWindowRequest(requestRn);

        //异步调用，结果通过回调返回
        ZMASWindowManager.getInstance().call(context, requestBean, new NativeCallResultCallback(this));
    }

    /**
     * Normalises a value by round-tripping it through JSON: first tries to read it back as a Map,
     * then as a List, and returns the original object when neither parse gives a non-null result;
     * null in gives null out.
     */
    final Object parseType(Object oj) {
        if (oj == null) {
            return null;
        }
        Map<String, Object> map = JsonUtil2.fromJson(JsonUtil2.toJson(oj), Map.class);
        if (map != null) {
            return map;
        }
        List<Object> list = JsonUtil2.fromJson(JsonUtil2.toJson(oj), List.class);
        if (list != null) {
            return list;
        }
        return oj;
    }

    /**
     * Blocking synchronous: the JS thread waits for the return value, so a slow handler stalls JS
     * for its whole duration.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap syncCallNative(ReadableMap requestRn) {
        ZRNLogger.info("RNWindowBridge, syncCallNative" + " params=" + BridgeDataUtil.toJsonString(requestRn));

        ContextWrapper context = getCurrentActivity();
        if (context == null) {
            context = getContext();
        }

        ZMASWindowRequestBean requestBean = parseWindowRequest(requestRn);

        ZMASWindowSyncResult data = ZMASWindowManager.getInstance().call(context, requestBean);

        JSONObject result = new JSONObject();
        try {
            // With org.json, put with a null value removes the key, so a null data or error is
            // left out of the map rather than sent as null.
            result.put(RESULT_DATA, parseType(data.data));
            result.put(RESULT_ERROR, parseType(data.error));
        } catch (JSONException e) {
            // A failed put leaves the result partly filled, and it is still returned.
            e.printStackTrace();
        }
        return BridgeDataUtil.toWritableMap(result);
    }

    /**
     * 转化参数
     */
    private ZMASWindowRequestBean parseWindowRequest(ReadableMap requestRn) {
        ZMASWindowRequestBean requestBean = new ZMASWindowRequestBean();

        requestBean.method = BridgeDataUtil.getString(requestRn, REQUEST_METHOD);
        requestBean.callbackId = BridgeDataUtil.getString(requestRn, REQUEST_CALLBACK_ID);
        // A missing params entry becomes an empty map, so handlers always receive a map.
        requestBean.params = BridgeDataUtil.getMapOrDefault(requestRn, REQUEST_PARAMS, new HashMap<>());

        // jsContext is read from the JSON form so it can be any JSON type; without it the module's
        // context is used instead.
        JSONObject object = BridgeDataUtil.toJSONObject(requestRn);
        if (object != null && object.has(REQUEST_JS_CONTEXT)) {
            try {
                requestBean.jsContext = object.get(REQUEST_JS_CONTEXT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            requestBean.jsContext = getContext();
        }

        // Requests from this bridge are always tagged as RN windows.
        requestBean.windowType = ZMASWindowType.RN;
        return requestBean;
    }

    /**
     * 日志
     *
     * @param content 日志内容
     */
    @ReactMethod
    public void log(String content) {
        // Logs the JS text as is, with none of the prefixes the other methods add.
        ZRNLogger.info(content);
    }
}
