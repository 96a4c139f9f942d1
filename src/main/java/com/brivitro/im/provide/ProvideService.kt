/*
 * Keeps listeners for the work-notification badge. On each setBadgeValue call it sends every
 * listener a new JSON object holding the fixed code and the given value.
 */
package com.brivitro.im.provide

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.IProvideModel
import com.brivitro.framework.IProvideService
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import java.util.concurrent.CopyOnWriteArrayList

/** The IM provide component: the work-notification badge value, told to every registered mini-app listener when it is set. */
class ProvideService : IProvideService {

    private val model = object : IProvideModel {
        // Copy-on-write list: a listener added while a badge is being sent does not disturb the
        // loop, and a listener added twice is called twice.
        private val listeners = CopyOnWriteArrayList<ZMASWindowApiCallBack<Any>>()

        override fun addBadgeChangedListener(listener: ZMASWindowApiCallBack<Any>) {
            listeners.add(listener)
        }

        override fun setBadgeValue(numberValue: String?) {
            val badge = JSONObject()
            badge["code"] = WORK_NOTIFICATION
            badge["numberValue"] = numberValue
            listeners.forEach { it.onCall(badge, true) }
        }
    }

    override fun getProvideModel(): IProvideModel = model

    companion object {
        const val WORK_NOTIFICATION = "work_notification"
    }
}
