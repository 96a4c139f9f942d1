package com.brivitro.framework.appcenter

/**
 * 角标观察者: told when the badge of the app or business it watches changes.
 */
fun interface BadgeObserver {
    fun onBadgeUpdate(appBadgeInfo: ZACAppBadgeInfo)
}
