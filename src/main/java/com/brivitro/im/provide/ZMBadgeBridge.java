/*
 * Exposes two methods to the ZMAS window bridge under the name ZMBadgeBridge, and both reach the
 * provide model through ServiceRegistry and IProvideService. registerBadgeChangedListener hands
 * the caller's callback to the model as a badge-changed listener. setBadgeValue parses the request
 * params as JSON and passes numberValue to the model only when the code field matches
 * work_notification; other codes are only logged.
 */
package com.brivitro.im.provide;

import androidx.annotation.Keep;

import common.NodeNameChecker;

import registry.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.framework.IProvideService;
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;

import json.JsonUtils;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.ThisGuard;

import logging.Logger2;

@Keep
@ZMASWindowApi(name = "ZMBadgeBridge")
public class ZMBadgeBridge {

    private static final String TAG = "ZMBadgeBridge";

    public ZMBadgeBridge() {
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
    }

    /**
     * apiCallBack is not invoked here; it is passed to the provide model through
     * addBadgeChangedListener instead.
     */
    @ZMASWindowMethod(event = true,name = "registerBadgeChangedListener")
    public void registerBadgeChangedListener(ZMASWindowRequest<Object> zmasWindowRequest, final ZMASWindowApiCallBack<Object> apiCallBack) {
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger2.info(TAG, "registerBadgeChangedListener apiCallBack := " + apiCallBack);
        ServiceRegistry.getService(IProvideService.class)
                .getProvideModel()
                .addBadgeChangedListener(apiCallBack);
    }

    @ZMASWindowMethod(name = "setBadgeValue")
    public void setBadgeValue(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<Object> apiCallBack) {
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // If fromJson yields null, the method ends after a log line; apiCallBack is not called on
        // this path or on any other path in this method.
        JSONObject jsonObject = JsonUtils.fromJson(zmasWindowRequest.getParams(),JSONObject.class);
        if (jsonObject == null) {
            Logger2.info(TAG, "setBadgeValue return jsonObject is null...");
            return;
        }

        // The fastjson getString call returns null for a missing key, and both values are logged
        // before the code check.
        String numberValue = jsonObject.getString("numberValue");
        String code =jsonObject.getString("code");
        Logger2.info(TAG, "setBadgeValue numberValue := " + numberValue + " code := " + code);
        // The badge changes only when NodeNameChecker.matches accepts code against
        // work_notification; for example, code work_notification with numberValue "5" passes "5"
        // to the model, while any other code is dropped.
        if (NodeNameChecker.matches(code,"work_notification")){
            ServiceRegistry.getService(IProvideService.class)
                    .getProvideModel()
                    .setBadgeValue(numberValue);
        }
    }
}
