/*
 * Broadcasts named notifications with a payload to registered observers; ZIMMessageManager posts
 * the constants below. Each post walks a snapshot of the observer list.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.ZIMLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * SDK 内的通知中心：收消息、发送结果、撤回等以名字广播给所有观察者（在发出通知的线程上回调）。
 */
class ZIMNotificationManager : BaseManager() {

    /**
     * These names are posted with the MessageInfoEntry as userInfo.
     */
    companion object {
        const val MESSAGE_RECEIVE = "kZIMNotificationNameMessageReceive"
        const val MESSAGE_SEND_SUCCESS = "kZIMNotificationNameMessageSendSuccess"
        const val MESSAGE_SEND_FAILURE = "kZIMNotificationNameMessageSendFailure"
    }

    private val observers = CopyOnWriteArrayList<NotificationObserver>()

    /** 同一个观察者只登记一次 */
    fun addNotificationObserver(observer: NotificationObserver) {
        observers.addIfAbsent(observer)
    }

    fun removeNotificationObserver(observer: NotificationObserver) {
        observers.remove(observer)
    }

    /** 一个观察者出错不影响其他观察者 */
    fun postNotification(notificationName: String, userInfo: Any) {
        observers.forEach {
            try {
                // Catching Throwable logs the failure and moves on to the next observer, so
                // nothing reaches the poster.
                it.onNotify(notificationName, userInfo)
            } catch (t: Throwable) {
                ZIMLogger.error("ZIMNotificationManager, postNotification called name=$notificationName error=${t.message}")
            }
        }
    }

    /**
     * Observers are dropped, so later posts reach nobody.
     */
    override fun onDestroy() {
        observers.clear()
        super.onDestroy()
    }
}
