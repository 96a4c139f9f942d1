package com.brivitro.framework.zim.ui.handler

import com.brivitro.framework.zim.ui.chat.richtext.RNCallback
import com.facebook.react.bridge.ReactContext
import org.json.JSONObject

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

    companion object {
        /**
         * The callers hand the selector their callback in three forms: this one; the rich-text input's
         * [RNCallback] (one call per picked member, the member as JSON); the group member page's function
         * (called with the picks). The page closes itself after the last two (false).
         */
        fun of(callback: Any?): MemberSelectCallback? = when (callback) {
            is MemberSelectCallback -> callback
            is RNCallback -> relay { members -> members.forEach { (it as? Map<*, *>)?.let { m -> callback.onResult(JSONObject(m)) } } }
            is Function1<*, *> -> @Suppress("UNCHECKED_CAST") relay { members -> (callback as (Any?) -> Unit)(members) }
            else -> null
        }

        private fun relay(picked: (List<*>) -> Unit) = object : MemberSelectCallback {
            override fun select(context: ReactContext, isCancel: Boolean, members: List<*>?,
                                memberListener: ZIMOrganizationSelectHandler.MemberListener,
                                groupListener: ZIMOrganizationSelectHandler.GroupListener): Boolean {
                if (!isCancel && members != null) picked(members)
                return false
            }
        }
    }
}
