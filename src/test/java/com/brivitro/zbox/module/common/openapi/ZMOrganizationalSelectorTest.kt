package com.brivitro.zbox.module.common.openapi

import android.app.Activity
import android.os.Looper
import com.brivitro.framework.zim.ui.handler.MemberSelectCallback
import com.brivitro.framework.zim.ui.handler.ZIMOrganizationSelectHandler
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.router.ZRouterClient
import com.brivitro.router.core.Warehouse
import com.facebook.react.bridge.ReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A mini app calls "ZMOrganizationalSelector.open" through the window manager; the picker's result is its reply. */
@RunWith(RobolectricTestRunner::class)
class ZMOrganizationalSelectorTest {

    @Test
    fun thePickerOpensWithTheAppsChoicesAndItsResultIsTheReply() {
        val app = RuntimeEnvironment.getApplication()
        ZMASWindowManager.init(app)
        Robolectric.buildActivity(Activity::class.java).setup()
        val opened = ArrayList<Pair<String, ZRouterClient?>>()
        // the picker page's link is not in this build's router table: the router reports it as not found
        Warehouse.setGlobalRouterFoundListener { origin, c -> opened += origin to c }
        var reply: ZMASWindowResult<Any?>? = null
        try {
            val bean = ZMASWindowRequestBean().apply {
                method = "ZMOrganizationalSelector.open"
                callbackId = "cb"
                params = mapOf("uncancellableMembers" to "u1", "maxSelectCount" to 3, "showMyGroup" to true)
            }
            ZMASWindowManager.getInstance().call(app, bean, object : ZMASCallProtocol<Any?>() {
                override fun call(r: ZMASWindowResult<Any?>) {
                    reply = r
                }
            })
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Warehouse.setGlobalRouterFoundListener(null)
        }

        assertEquals(reply?.error?.toString(), 1, opened.size)
        assertEquals("https://contacts.example/contact/rn/select.html?organizationSelectMemberType=multipleSelectionMode" +
            "&uncancellableMembers=u1&maxSelectCount=3&myGroup=true", opened[0].first)
        assertNull(reply)

        // the picker page reports the chosen members
        val handler = ZIMOrganizationSelectHandler()
        val callback = opened[0].second!!.params["selectCallback"] as MemberSelectCallback
        callback.select(ReactContext(app), false, listOf(mapOf("userId" to "u9")),
            ZIMOrganizationSelectHandler.MemberListener(handler), ZIMOrganizationSelectHandler.GroupListener(handler))
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(reply!!.error)
        assertEquals(ZMOrganizationalSelectorResult(false, listOf(mapOf("userId" to "u9"))), reply!!.params)
    }
}
