/*
 * Connects a sender filter to a member selector that answers over the React bridge.
 * openMemberSelector stores the caller as listener, gathers the ids of its current senders and
 * opens the selector route with them. The result arrives as a bridge event, for which the fragment
 * registers in onCreate. The event is parsed into SenderInfo objects and handed to the stored
 * listener. The listener is cleared in onDestroyView, so results that arrive after that reach no
 * one.
 */
package com.brivitro.chat.search.optimize.group.message.filter.sender

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.facebook.react.bridge.ReactContext
import com.brivitro.chat.search.optimize.group.message.filter.FilerView
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zrn.ReactEventManager
import com.brivitro.router.ZRouter

import json.JsonUtils

import senderfilter.SenderInfo
import senderfilter.SenderSelectListener

import text.StringUtils

class MessageFilterSenderFragment : Fragment(), ReactEventManager.BridgeEventListener {
    private var memberSelectListener: SenderSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so the bridge registration outlives configuration changes until onDestroy;
        // the stored listener is cleared when the view is destroyed.
        retainInstance = true
        ReactEventManager.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ReactEventManager.getInstance().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        memberSelectListener = null
    }

    // Receives the result of the member selector opened by openMemberSelector
    override fun onBridgeEvent(context: ReactContext, eventName: String, params: Map<String, Any>?) {
        if (StringUtils.isEqual(eventName, "selectMemberSuccess") && params != null) {
            // Requires isCancel to be a Boolean, and a cancelled selection notifies no one.
            val isCancel = params["isCancel"] as Boolean
            if (isCancel) {
                return
            }

            val selectMembers = mutableListOf<SenderInfo>()
            // Each entry of members is converted to a map and read for id, name and avatar. If the
            // conversion yields null, the listener is still called, with an empty list.
            val members = JsonUtils.convert(params["members"], ArrayList::class.java)
            members?.forEach {
                val hashMap = JsonUtils.convert(it, HashMap::class.java) as HashMap<String, Any?>?
                selectMembers.add(
                    SenderInfo(
                        JsonUtils.convert(hashMap?.get("id"), String::class.java),
                        JsonUtils.convert(hashMap?.get("name"), String::class.java),
                        JsonUtils.convert(hashMap?.get("avatar"), String::class.java)
                    )
                )
            }

            memberSelectListener?.onSenderSelected(selectMembers)
        }
    }

    fun openMemberSelector(listener: SenderSelectListener?) {
        memberSelectListener = listener

        val selectedMemberList = mutableListOf<MutableMap<String, Any?>>()
        (listener as FilerView).senderList
            ?.forEach { member ->
                selectedMemberList.add(hashMapOf("id" to member.id))
            }

        // With no senders an empty string is sent instead of JSON, while two senders give a JSON
        // list of two id maps.
        val cancellableUids = if (selectedMemberList.isEmpty()) "" else selectedMemberList.toJsonString()

        ZRouter.open("https://com.brivitro.im.handler.SelectMemberHandler?maxSelectCount=3&bhSelectType=2&cancellableMembers=${cancellableUids}")
    }
}
