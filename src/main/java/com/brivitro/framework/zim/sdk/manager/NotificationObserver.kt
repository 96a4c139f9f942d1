package com.brivitro.framework.zim.sdk.manager

/**
 * SDK 通知的观察者（ZIMNotificationManager）：notificationName 为 kZIMNotificationName…，userInfo 为随通知的数据。
 */
interface NotificationObserver {
    fun onNotify(notificationName: String, userInfo: Any)
}
