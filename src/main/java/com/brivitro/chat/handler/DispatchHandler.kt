package com.brivitro.chat.handler

import android.content.Context
import bus.RxBus
import com.brivitro.base.bean.HomeParam
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZTPRouterProtocol
import com.brivitro.router.annotation.Router
import json.JsonUtils
import logging.AppLogger

/**
 * The launch dispatch of the main screen (dispatchData: the launch's HomeParam as JSON): a link the app was opened
 * with goes to home as a route.
 */
@Router(path = "https://com.brivitro.chat.handler.DispatchHandler")
class DispatchHandler : ZTPRouterProtocol {

    override fun onHandler(context: Context, routerRequest: RouterRequest) {
        val param = JsonUtils.fromJson(routerRequest.params?.get("dispatchData"), HomeParam::class.java)
        AppLogger.log("DispatchHandler, onHandler called param=$param")
        val url = param?.url
        if (!url.isNullOrEmpty()) {
            RxBus.get().post(url)
        }
    }
}
