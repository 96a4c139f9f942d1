/*
 * Lets JavaScript open URLs through ZRN.router, passing a closeNumber query value and optionally a
 * Bundle built from native parameters. open and the two-argument openWithNativeParams set
 * closeNumber to 0 and delegate to their fuller forms. Each router call receives a callback object
 * bound to this module and the URL, along with the name "_callbackMethod". Nothing is opened while
 * no Activity is current.
 */
package com.brivitro.framework.zrn.modules;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.ZRN;
import com.brivitro.framework.zrn.ZRNLogger;

import java.util.HashMap;
import java.util.Map;

import cl.BridgeDataUtil;

public class RNLink extends LegoRNJavaModule {

    public RNLink(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNLink";
    }

    @ReactMethod
    public void open(String url) {
        ZRNLogger.log("RNLink, open url=" + url);
        openWithClose(url, 0);
    }

    @ReactMethod
    public void openWithClose(String url, int closeNumber) {
        ZRNLogger.log("RNLink, open url=" + url + " closeNumber=" + closeNumber);
        if (getCurrentActivity() != null) {
            Map<String, String> queries = new HashMap<>();
            // closeNumber travels as a string query value, so 2 becomes "2".
            queries.put("closeNumber", String.valueOf(closeNumber));
            ZRN.router.open(url, queries, null, null, new RNLinkOpenCallback(this, url), "_callbackMethod");
        }
    }

    /**
     * Both result hooks have empty bodies, so calls to them change nothing here.
     */
    public void onOpenSuccess() {
    }

    public void onOpenFailure(String link, int code, String message) {
    }

    public void openWithNativeParams(String url, ReadableMap nativeParams) {
        ZRNLogger.log("RNLink, openWithNativeParams url=" + url + " nativeParams=" + BridgeDataUtil.mapToString(nativeParams));
        openWithNativeParams(url, nativeParams, 0);
    }

    @ReactMethod
    public void openWithNativeParams(String url, ReadableMap nativeParams, int closeNumber) {
        ZRNLogger.log("RNLink, openWithNativeParams url=" + url + " nativeParams=" + BridgeDataUtil.mapToString(nativeParams) + " closeNumber=" + closeNumber);
        if (getCurrentActivity() != null) {
            Map<String, String> queries = new HashMap<>();
            queries.put("closeNumber", String.valueOf(closeNumber));
            Bundle params = BridgeDataUtil.toBundle(nativeParams);
            ZRN.router.open(url, queries, params, null, new RNLinkNativeCallback(this, url), "_callbackMethod");
        }
    }
}
