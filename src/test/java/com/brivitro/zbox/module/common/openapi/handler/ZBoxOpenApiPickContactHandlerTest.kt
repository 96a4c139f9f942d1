package com.brivitro.zbox.module.common.openapi.handler

import android.app.Activity
import android.os.Looper
import com.brivitro.framework.zim.ui.handler.MemberSelectCallback
import com.brivitro.framework.zim.ui.handler.ZIMOrganizationSelectHandler
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import com.brivitro.router.core.Warehouse
import com.facebook.react.bridge.ReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page or mini app opens the open-API contact picker link through the app's own router. */
@RunWith(RobolectricTestRunner::class)
class ZBoxOpenApiPickContactHandlerTest {

    private val callback = object : MemberSelectCallback {
        override fun select(context: ReactContext, isCancel: Boolean, members: List<*>?,
                            memberListener: ZIMOrganizationSelectHandler.MemberListener,
                            groupListener: ZIMOrganizationSelectHandler.GroupListener) = false
    }

    /** Opens [url] and returns what the router was asked to open next (url and client). */
    private fun redirectOf(url: String, client: ZRouterClient): Pair<String, ZRouterClient?> {
        Robolectric.buildActivity(Activity::class.java).setup()
        val opened = ArrayList<Pair<String, ZRouterClient?>>()
        // the picker page's link is not in this build's router table: the router reports it as not found
        Warehouse.setGlobalRouterFoundListener { origin, c -> opened += origin to c }
        try {
            assertTrue(ZRouter.open(url, client))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Warehouse.setGlobalRouterFoundListener(null)
        }
        assertEquals(1, opened.size)
        return opened[0]
    }

    @Test
    fun theLinksChoicesGoToThePickerWithTheCallersCallback() {
        val (url, client) = redirectOf(
            "https://gateway.example/im/pick-contact.html?myGroup=true&maxSelectCount=5&unpickedMembers=u7",
            ZRouterClient.Builder().params(mapOf("selectCallback" to callback)).build())

        assertEquals("https://contacts.example/contact/rn/select.html?organizationSelectMemberType=multipleSelectionMode" +
            "&myGroup=true&maxSelectCount=5&unpickedMembers=u7", url)
        assertSame(callback, client!!.params["selectCallback"])
    }

    @Test
    fun noChoicesOpenThePlainPickerAndAnythingElseIsNoCallback() {
        val (url, client) = redirectOf("https://gateway.example/im/pick-contact.html",
            ZRouterClient.Builder().params(mapOf("selectCallback" to "not a callback")).build())

        assertEquals("https://contacts.example/contact/rn/select.html?organizationSelectMemberType=multipleSelectionMode", url)
        assertTrue(client!!.params.isEmpty())
    }
}
