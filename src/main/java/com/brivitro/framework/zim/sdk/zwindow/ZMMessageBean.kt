/*
 * Holds one page's message filter and the callback that receives matching messages.
 */
package com.brivitro.framework.zim.sdk.zwindow

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack

/**
 * 页面登记的消息接收条件：cmdCode、msgType 为空表示不限；callback 为收到匹配消息时回给页面的回调（不随参数解析）。
 */
@Keep
class ZMMessageBean {
    var cmdCode: Int? = null
    var msgType: Int? = null

    /**
     * As a transient field, the callback is skipped when the bean is serialized or parsed.
     */
    @Transient
    var callback: ZMASWindowApiCallBack<JSONObject>? = null
}
