package com.brivitro.framework.appcenter

/**
 * 分组应用更新观察者: told when the apps of the group it watches are loaded anew.
 */
fun interface AppGroupUpdateObserver {
    fun onAppGroupUpdate(groupId: String, appGroupInfos: List<ZACAppGroupInfo>)
}
