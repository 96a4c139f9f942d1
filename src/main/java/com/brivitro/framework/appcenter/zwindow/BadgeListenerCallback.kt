package com.brivitro.framework.appcenter.zwindow

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.appcenter.BadgeObserver
import com.brivitro.framework.appcenter.ZACAppBadgeInfo
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack

/**
 * Tells the page each change of the watched badge as {"badge": n, "type": t}; the callback stays alive.
 */
class BadgeListenerCallback(private val back: ZMASWindowApiCallBack<JSONObject>, private val api: ZBoxCenterApp) :
    BadgeObserver {

    override fun onBadgeUpdate(appBadgeInfo: ZACAppBadgeInfo) {
        back.onCall(JSONObject().apply {
            put("badge", appBadgeInfo.badge)
            put("type", appBadgeInfo.type)
        }, true)
    }
}
