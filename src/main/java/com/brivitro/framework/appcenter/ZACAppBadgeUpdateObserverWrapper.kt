package com.brivitro.framework.appcenter

import androidx.annotation.Keep

/**
 * 角标信息观察者支持
 */
@Keep
data class ZACAppBadgeUpdateObserverWrapper(
    var id: String,
    var obsever: BadgeObserver
)
