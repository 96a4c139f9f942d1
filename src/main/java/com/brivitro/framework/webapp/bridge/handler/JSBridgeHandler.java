/*
 * Base for native handlers of page calls, with D the request type and R the response payload type.
 * The string entry point parses the JSON payload into D, hands it to the typed handler and turns
 * failures into error replies. setFragment has to run before the toast, permission and
 * activity-start helpers, since it caches the activity and listeners they use; the callJs helpers
 * instead do nothing while fragment is null. startActivityForResult records the request code that
 * a subclass reads back in onActivityResult, which receives only the result code and intent.
 */
package com.brivitro.framework.webapp.bridge.handler;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brivitro.framework.webapp.WebFragment;
import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.bean.WebResponseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import logging.AppLogger;
import bb.PermissionManager;
import webview.WebViewChangeListener;
import webview.WebViewExtendListener;
import webview.WebViewTitleListener;

/**
 * Web 接口相应处理类
 */
public abstract class JSBridgeHandler<D, R> implements BridgeHandler {

    /**
     * Static, so one value is shared by every handler instance rather than held per call.
     */
    protected static CallBackFunction mMaxRecordEndfunction;
    // 请求返回处理 CallBack
    protected CallBackFunction callBack;
    // `android.app.Activity` 原生所在的 Activity
    protected Activity activity;

    // 对应 WebView 的 Fragment
    protected WebFragment fragment;
    protected WebViewChangeListener webViewChangeListener;
    protected WebViewExtendListener webViewExtendListener;
    protected WebViewTitleListener webViewTitleListener;

    // 从 Activity 申请的 Request code
    protected int requestCode;

    // 返回结果
    protected final WebResponseBean<R> webResponse;

    public JSBridgeHandler() {
        this.webResponse = new WebResponseBean<>();
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Reads D from the direct superclass's first type argument, e.g. SaveImageHandler extends
        // JSBridgeHandler<SaveImageInfo, Object> and gets SaveImageInfo; a subclass must therefore
        // extend this class directly with concrete type arguments, or the cast fails before the
        // try.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Class<D> clz = (Class<D>) type;
        // A parse failure answers the callback with 1004, and a handler exception with 1003.
        try {
            Gson gson = new Gson();
            // Gson yields null for a null or empty payload, and that null is passed to the typed
            // handler as is.
            D json = gson.fromJson(data, clz);
            handler(json, function);
        } catch (Throwable throwable) {
            AppLogger.error("Js调用原生方法发生了原生异常：" + throwable.getMessage());
            function.onCallBack(throwable instanceof JsonParseException
                    ? webResponse.onFail("1004", "参数解析异常") : webResponse.onFail("1003", "接口执行异常"));
        }
    }

    /**
     * No-op by default; subclasses override either this typed form or the string form, and
     * overriding the string form skips the parse and the error replies above.
     */
    public void handler(D data, CallBackFunction function) {
    }

    public abstract String getName();

    public void setCallBack(CallBackFunction callBack) {
        this.callBack = callBack;
    }

    public void setFragment(WebFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.webViewChangeListener = fragment.getWebViewChangeListener();
        this.webViewExtendListener = fragment.getWebViewExtendListener();
        this.webViewTitleListener = fragment.getWebViewTitleListener();

    }


    public String getString(int resId) {
        return activity.getString(resId);
    }

    public void toast(String msg) {
        fragment.toast(msg);
    }

    public void toast(int stringId) {
        fragment.toast(stringId);
    }

    public void showToast(String msg, int location, int gravity) {
        fragment.getToastManager().show(msg, location, gravity);
    }

    public void startActivityForResult(Intent intent, int callBack) {
        // Saved before launching so onActivityResult can tell which request returned; no options
        // bundle is passed.
        requestCode = callBack;
        activity.startActivityForResult(intent, callBack, null);
    }

    public void requestPermission(PermissionManager.Callback listener, String... permission) {
        fragment.requestPermissions(listener, permission);
    }

    public void callJsHandler(String method, Object data) {
        if (fragment != null) {
            fragment.callJs(method, data, null);
        }
    }

    public <T> void callJsFail(String method, String code, String message) {
        if (fragment != null) {
            AppLogger.debug("callJsFail >>>>> method:" + method + " code:"
                    + code + " msg:" + message);
            fragment.callJs(method, WebResponseBean.createFail(code, message), null);
        }
    }

    public <T> void callJsFail(String method, int code, String message) {
        // Converts the number by string concatenation, so 1004 is sent as "1004".
        callJsFail(method, "" + code, message);
    }

    public <T> void callJsSuccess(String method, T data) {
        if (fragment != null) {
            fragment.callJs(method, WebResponseBean.createSuccess(data), null);
        }
    }

    public void onActivityResult(int resultCode, Intent data) {

    }

    protected static final int REQUEST_ALBUM = 11101;
    protected static final int REQUEST_CAMERA = 11102;
}
