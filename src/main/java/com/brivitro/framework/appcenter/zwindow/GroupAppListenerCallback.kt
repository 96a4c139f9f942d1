package com.brivitro.framework.appcenter.zwindow

import com.brivitro.framework.appcenter.AppGroupUpdateObserver
import com.brivitro.framework.appcenter.ZACAppGroupInfo
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack

/**
 * Tells the page each new load of the group's apps as {"<groupId>": [...]}; the callback stays alive for the next one.
 */
class GroupAppListenerCallback(private val back: ZMASWindowApiCallBack<MutableMap<String, List<ZACAppGroupInfo>>>) :
    AppGroupUpdateObserver {

    override fun onAppGroupUpdate(groupId: String, appGroupInfos: List<ZACAppGroupInfo>) {
        back.onCall(mutableMapOf(groupId to appGroupInfos), true)
    }
}
