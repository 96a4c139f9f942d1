package com.brivitro.framework.zim.ui.handler

import com.facebook.react.bridge.ReactContext

/**
 * 选人页的结果交给发起方：members 为页面选中的成员；返回 true 表示由发起方负责关闭选人页
 * （通过 memberListener.closePage），并可用 groupListener 控制加载动画。
 */
internal interface MemberSelectCallback {
    fun select(
        context: ReactContext,
        isCancel: Boolean,
        members: List<*>?,
        memberListener: ZIMOrganizationSelectHandler.MemberListener,
        groupListener: ZIMOrganizationSelectHandler.GroupListener,
    ): Boolean
}
