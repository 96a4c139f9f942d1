/*
 * Opens the open-API contact picker link through the router and checks where its query parameters
 * and the resulting pick go. selectorPageOf initialises the router, starts a plain activity and
 * attaches a test React context to the event dispatcher. It then catches the picker's page link
 * with the global router-found listener and posts a selection event the way the picker page would.
 * The first test passes a selectCallback in the client's params, and that callback receives the
 * posted member list. The plain link has no callback. In both cases exactly one close-page event
 * is counted on the test context.
 */
package com.brivitro.zbox.module.common.openapi.handler

import android.app.Activity
import android.os.Looper
import com.brivitro.framework.zim.ui.handler.MemberSelectCallback
import com.brivitro.framework.zim.ui.handler.ZIMOrganizationSelectHandler
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import com.brivitro.router.core.Warehouse
import com.facebook.react.bridge.ReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A page or mini app opens the open-API contact picker link through the app's own router. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZBoxOpenApiPickContactHandlerTest {

    /**
     * The handler's class name serves as the source in the picker link and as the suffix of both
     * event names the test posts and counts.
     */
    private val source = ZIMOrganizationSelectHandler::class.java.name
    private val page = TestReactContext(RuntimeEnvironment.getApplication())
    private val picked = ArrayList<List<*>?>()
    /**
     * Collects each members list that the posted selection event delivers to the caller's
     * callback.
     */
    private val callback = object : MemberSelectCallback {
        override fun select(context: ReactContext, isCancel: Boolean, members: List<*>?,
                            memberListener: ZIMOrganizationSelectHandler.MemberListener,
                            groupListener: ZIMOrganizationSelectHandler.GroupListener): Boolean {
            picked += members
            return false
        }
    }

    /** Opens [url]; the member selector it leads to opens its RN page: returns that page's link. */
    private fun selectorPageOf(url: String, client: ZRouterClient?): String {
        ZRouter.init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(Activity::class.java).setup()
        // Attaching lets the dispatcher send events to this context. closed later counts them in
        // page.events.
        EventDispatcher.attach(page)
        val opened = ArrayList<String>()
        // the selector's RN page is a web link no route answers (a JS page here)
        Warehouse.setGlobalRouterFoundListener { origin, _ -> opened += origin }
        try {
            assertTrue(ZRouter.open(url, client))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Cleared in finally so a failed open cannot leave the listener behind for later
            // tests.
            Warehouse.setGlobalRouterFoundListener(null)
        }
        // Exactly one unrouted link is expected: the picker page.
        assertEquals(1, opened.size)
        // the page posts the pick (RNNotify.post)
        EventDispatcher.postContextNotify(page, "organizationSelectMember_$source",
            hashMapOf("isCancel" to false, "members" to arrayListOf(hashMapOf("id" to "u8"))))
        return opened[0]
    }

    /**
     * Counts events whose name, the first element, is the close-page event carrying this handler's
     * source.
     */
    private val closed get() = page.events.count { it[0] == "organizationSelectMemberClosePage_$source" }

    @Test
    fun theLinksChoicesGoToThePickerAndThePickToTheCaller() {
        val url = selectorPageOf(
            "https://gateway.example/im/pick-contact.html?myGroup=true&maxSelectCount=5&unpickedMembers=u7",
            ZRouterClient.Builder().params(mapOf("selectCallback" to callback)).build())

        // The link's myGroup, maxSelectCount and unpickedMembers follow the fixed parts in their
        // original order. The url itself is the failure message.
        assertTrue(url, url.endsWith("&source=$source&_present=true&_needNav=true" +
            "&organizationSelectMemberType=multipleSelectionMode&myGroup=true&maxSelectCount=5&unpickedMembers=u7"))
        // The callback saw a single pick holding the one posted member.
        assertEquals(listOf(listOf(mapOf("id" to "u8"))), picked)
        assertEquals(1, closed)
    }

    @Test
    fun aPlainLinkOpensThePlainPickerWithNoCallback() {
        val url = selectorPageOf("https://gateway.example/im/pick-contact.html", null)

        // With no query parameters in the link, the picker link ends at the selection mode.
        assertTrue(url, url.endsWith("&source=$source&_present=true&_needNav=true&organizationSelectMemberType=multipleSelectionMode"))
        // the pick goes to no one; the picker closes
        assertEquals(1, closed)
    }
}
