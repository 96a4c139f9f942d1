/*
 * Lets window callers register message receivers, grouped under the string form of their request
 * context, and relays incoming message notifications to the receivers whose filters match.
 * addMessageReceiver stores each bean with its callback and attaches the shared notification
 * observer. unregisteMessageRecevier drops every receiver of one context and detaches the observer
 * only once no context remains. The observer filters each receiver by cmdCode and msgType and
 * delivers the message JSON asynchronously. Every read and write of mMap happens inside
 * synchronized(mMap), because registration and notification can run on different threads.
 */
package com.brivitro.framework.zim.sdk.zwindow

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.network.dispatchAsync
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.NotificationObserver
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import java.util.LinkedHashMap

/**
 * 消息模块
 */
@Keep
@ZMASWindowApi(name = "ZMMessage")
class ZMMessage {

    /**
     * Receivers per context string; one context can hold several beans, and the same filter can be
     * added more than once.
     */
    private var mMap: MutableMap<String, MutableList<ZMMessageBean>> = mutableMapOf()

    @ZMASWindowMethod(name = "addMessageReceiver", event = true)
    fun addMessageReceiver(
        request: ZMASWindowRequest<ZMMessageBean>, back: ZMASWindowApiCallBack<JSONObject>
    ) {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMMessage, addMessageReceiver called params=${request.params.toJsonString()}")
        }
        // 缓存消息类型
        request.params?.let {
            val context = request.context.toString()
            synchronized(mMap) {
                var list = mMap[context]
                if (list == null) {
                    list = mutableListOf()
                    mMap[context] = list
                }
                // The callback lives on the bean so the observer can later answer through the
                // event channel of this registration.
                it.callback = back
                list.add(it)
            }
            // This runs for every non-null registration, always passing the same observer
            // instance.
            ZIMSDK.notificationManager().addNotificationObserver(mNotificationObserver)
        }
    }


    @ZMASWindowMethod(name = "unregisteMessageRecevier")
    fun unregisteMessageRecevier(windowRequest: ZMASWindowRequest<Any?>): Map<String, Any> {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMMessage, unregisteMessageRecevier called params=${windowRequest.params.toJsonString()}")
        }

        // 移除消息监听器
        synchronized(mMap) {
            val context = windowRequest.context.toString()
            // This removes all receivers of the context at once, whatever filters they had.
            mMap.remove(context)
            // Other contexts keep receiving messages, because the observer is detached only when
            // the map is empty.
            if (mMap.isEmpty()) ZIMSDK.notificationManager()
                .removeNotificationObserver(mNotificationObserver)
        }
        return LinkedHashMap()
    }


    private val mNotificationObserver = object : NotificationObserver {
        override fun onNotify(notificationName: String, userInfo: Any) {
            if (ZIMLogger.isEnabled()) {
                ZIMLogger.log("ZMMessage, onNotify called type=$notificationName data=$userInfo")
            }
            if (notificationName == "kZIMNotificationNameMessageReceive") {
                // Payloads that are not a MessageInfoEntry are ignored.
                val messageInfoEntry = userInfo as? MessageInfoEntry ?: return
                synchronized(mMap) {
                    mMap.forEach { entry ->
                        entry.value.forEach { item ->
                            val cmdCode = item.cmdCode
                            val msgType = item.msgType
                            // A null filter field matches anything; for example, a bean with
                            // cmdCode set and msgType null gets every message that has that
                            // cmdCode.
                            if (cmdCode != null) {
                                // return@forEach leaves only the lambda for this item, so it acts
                                // like continue and the next receiver is still checked.
                                if (cmdCode != messageInfoEntry.cmdCode) return@forEach
                            }
                            if (msgType != null) {
                                if (msgType != messageInfoEntry.messageType) return@forEach
                            }
                            // 消息匹配成功
                            val callback = item.callback ?: return@forEach
                            // The raw orignText is preferred, with the serialised entry as
                            // fallback; either must be a JSON object for parseObject.
                            val body = messageInfoEntry.orignText ?: messageInfoEntry.toJsonString()
                            dispatchAsync { callback.onCall(JSONObject.parseObject(body), true) }
                        }
                    }
                }
            }
        }
    }
}
