/*
 * Exposes a window API whose single "get" method logs the request when logging is on and hands the
 * config manager's show-config result to the caller's callback.
 */
package com.brivitro.framework.zim.sdk.zwindow

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest

/**
 * 配置信息
 */
@Keep
@ZMASWindowApi(name = "ZMIMShowConfig")
class ZMIMShowConfig {

    @ZMASWindowMethod(name = "get")
    fun get(
        request: ZMASWindowRequest<Any?>, back: ZMASWindowApiCallBack<JSONObject>
    ) {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMIMShowConfig, get called params=${request.params}")
        }
        // The result reaches the caller whenever the config manager invokes this lambda; get
        // itself returns nothing, so a callback that is never invoked leaves the caller without an
        // answer.
        ZIMSDK.configManager().getShowConfig { back.onCall(it) }
    }
}
