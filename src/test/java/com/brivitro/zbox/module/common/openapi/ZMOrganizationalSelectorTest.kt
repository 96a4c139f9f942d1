/*
 * Checks that a mini-app call to the organizational selector's open method, sent through the
 * window manager, opens the member picker page, and that the picker's posted selection becomes the
 * call's reply. A global router-found listener catches the picker's page link. It is cleared in
 * finally so it cannot leak into later tests. The expected link shows how the call's params become
 * query parameters after the fixed source, presentation and selection-mode parts. No reply exists
 * until the page posts its result event keyed by the handler's class name. After that, the reply
 * carries no error and a result built from the cancel flag and the members.
 */
package com.brivitro.zbox.module.common.openapi

import android.app.Activity
import android.os.Looper
import com.brivitro.framework.zim.ui.handler.ZIMOrganizationSelectHandler
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import com.brivitro.router.core.Warehouse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A mini app calls "ZMOrganizationalSelector.open" through the window manager; the picker's result is its reply. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZMOrganizationalSelectorTest {

    @Test
    fun thePickerOpensWithTheAppsChoicesAndItsResultIsTheReply() {
        val app = RuntimeEnvironment.getApplication()
        ZMASWindowManager.init(app)
        ZRouter.init(app)
        Robolectric.buildActivity(Activity::class.java).setup()
        val opened = ArrayList<Pair<String, ZRouterClient?>>()
        // the member selector's route opens its RN page: a web link no route answers (a JS page here)
        Warehouse.setGlobalRouterFoundListener { origin, c -> opened += origin to c }
        var reply: ZMASWindowResult<Any?>? = null
        try {
            val bean = ZMASWindowRequestBean().apply {
                method = "ZMOrganizationalSelector.open"
                callbackId = "cb"
                params = mapOf("uncancellableMembers" to "u1", "maxSelectCount" to 3, "showMyGroup" to true)
            }
            // The protocol object receives the reply, and its call method stores it for the
            // assertions.
            ZMASWindowManager.getInstance().call(app, bean, object : ZMASCallProtocol<Any?>() {
                override fun call(r: ZMASWindowResult<Any?>) {
                    reply = r
                }
            })
            // Draining the main looper lets the handler open the picker before the listener is
            // removed in finally.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Warehouse.setGlobalRouterFoundListener(null)
        }

        // The reply's error, if any, becomes the assertion message, so a failed call explains why
        // no page opened.
        assertEquals(reply?.error?.toString(), 1, opened.size)
        val source = ZIMOrganizationSelectHandler::class.java.name
        // The params maxSelectCount 3, showMyGroup true and uncancellableMembers u1 appear as
        // maxSelectCount=3, myGroup=true and uncancellableMembers=u1. They come after the fixed
        // source, presentation and selection-mode parts.
        assertEquals("https://rn.pages.example/rn-zim-organizationSelector/index.html?moduleName=SelectMember&source=$source" +
            "&_present=true&_needNav=true&organizationSelectMemberType=multipleSelectionMode&myGroup=true&maxSelectCount=3" +
            "&uncancellableMembers=u1", opened[0].first)
        // Opening the picker alone produces no reply.
        assertNull(reply)

        // the picker page posts the chosen members (RNNotify.post)
        EventDispatcher.postContextNotify(TestReactContext(app), "organizationSelectMember_$source",
            hashMapOf("isCancel" to false, "members" to arrayListOf(hashMapOf("userId" to "u9"))))
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(reply!!.error)
        // The reply's params equal a result holding isCancel false and the single member map that
        // was posted.
        assertEquals(ZMOrganizationalSelectorResult(false, listOf(mapOf("userId" to "u9"))), reply!!.params)
    }
}
