/*
 * Bridge handler that opens a page on a local loopback address. It checks the request's appKey and
 * path, then has WebProvider open a URL built from them. If either is missing, it reports error
 * 1004 through the callback.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import com.brivitro.framework.webapp.WebProvider
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.request.OpenWindowBean
import com.brivitro.framework.webapp.zt.ApiConfig

/**
 * Des : 打开新页面的api
 */
@Keep
class OpenWindow : JSBridgeHandler<OpenWindowBean>() {
    override fun getName(): String {
        return "openWindow"
    }

    /**
     * 前端调用
     * Key 为 appkey,path为页面的路径
     */
    override fun onHandler(context: Context, request: OpenWindowBean, callback: ApiConfig<Any>) {
        // TextUtils.isEmpty treats null and empty strings alike, so either one fails this check.
        if (!TextUtils.isEmpty(request.appKey) && !TextUtils.isEmpty(request.path)) {
            WebProvider.getInstance().openUrl("http://127.0.0.1/" + request.appKey + '/' + request.path)
        } else callback.onError("1004", "参数解析异常")

    }
}
