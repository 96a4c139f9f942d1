/*
 * Single-method callback interface that receives a ZIMPCLoginInfo.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.model.ZIMPCLoginInfo

/** PC 端登录 / 免打扰状态变化的监听 */
interface PCLoginStatusChangedObserver {
    fun onPCLoginStatusChanged(info: ZIMPCLoginInfo)
}
