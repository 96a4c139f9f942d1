/*
 * Handles the "open" call of the "ZMBoxSideBar" window API. It checks the url parameter, shows the
 * side bar on the calling host, routes to the url through ZRouter and replies with an empty
 * object.
 */
package com.brivitro.zbox.module.main.zwindow

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.main.ZBoxMainHost
import logging.AppLogger

@Keep
@ZMASWindowApi(name = "ZMBoxSideBar")
class ZBoxSideBar {


    @ZMASWindowMethod(name = "open")
    fun open(windowRequest: ZMASWindowRequest<JSONObject>, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        val url = windowRequest.params.getString("url")
        // A null or empty url is rejected with an error and returns before anything is logged or
        // opened.
        if (url.isNullOrEmpty()) {
            apiCallBack.onError(ZMASError.exception("the param url is empty"))
            return
        }
        AppLogger.log("ZBoxSideBar open called url=$url")
        (windowRequest.context as? ZBoxMainHost)?.setSideBarVisible(true)
        // If the request context is not a ZBoxMainHost, the side bar is left as it is, but the url
        // is still opened.
        ZRouter.open(url)
        apiCallBack.onCall(JSONObject())
    }

}
