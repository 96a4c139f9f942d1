package com.brivitro.zbox.module.common.openapi

import com.brivitro.framework.zim.ui.handler.MemberSelectCallback
import com.brivitro.framework.zim.ui.handler.ZIMOrganizationSelectHandler
import com.facebook.react.bridge.ReactContext

/** Hands the picker page's result to the mini app that opened it; the picker closes itself (false). */
internal class SelectCallback(private val owner: ZMOrganizationalSelector) : MemberSelectCallback {
    override fun select(
        context: ReactContext,
        isCancel: Boolean,
        members: List<*>?,
        memberListener: ZIMOrganizationSelectHandler.MemberListener,
        groupListener: ZIMOrganizationSelectHandler.GroupListener,
    ): Boolean {
        owner.apiCallBack?.onCall(ZMOrganizationalSelectorResult(isCancel, members))
        return false
    }
}
