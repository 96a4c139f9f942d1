/*
 * Builds a JSON object from each async window result and converts it to a React WritableMap. It
 * then sends it through EventDispatcher on the bridge's React context, under the bridge's call-JS
 * event name.
 */
package com.brivitro.framework.zrn.modules;

import com.alibaba.fastjson.JSON;
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol;
import com.brivitro.framework.zmas.window.result.ZMASWindowResult;
import com.brivitro.framework.zrn.EventDispatcher;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;
import org.json.JSONObject;

import cl.BridgeDataUtil;

/**
 * Hands the result of an async window call to the React Native page as the event
 * {@link ZRNWindowBridge#CALL_JS_METHOD}: {callbackId, disableRemove, params, error}.
 */
final class NativeCallResultCallback extends ZMASCallProtocol<Object> {
    private final ZRNWindowBridge bridge;

    NativeCallResultCallback(ZRNWindowBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void call(ZMASWindowResult<Object> result) {
        JSONObject data = new JSONObject();
        try {
            data.put(ZRNWindowBridge.RESULT_CALLBACK_ID, result.callbackId);
            data.put(ZRNWindowBridge.RESULT_DISABLE_REMOVE, result.disableRemove);
            // The params go through the bridge's parseType before they are put.
            data.put(ZRNWindowBridge.RESULT_PARAMS, bridge.parseType(result.params));
            // The error is serialized with fastjson and parsed again as an org.json object; when
            // it is null, org.json's put removes the key, so the event carries no error field.
            data.put(ZRNWindowBridge.RESULT_ERROR, result.error == null ? null : new JSONObject(JSON.toJSONString(result.error)));
        } catch (JSONException e) {
            // A failure here leaves the remaining keys unset, and the partial object is still
            // sent.
            e.printStackTrace();
        }
        WritableMap event = BridgeDataUtil.toWritableMap(data);
        EventDispatcher.INSTANCE.sendEvent(bridge.reactContext, ZRNWindowBridge.CALL_JS_METHOD, event);
    }
}
