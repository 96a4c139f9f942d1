/*
 * Opens the member selector by URL with a MemberSelectCallback passed in the router client's
 * params. The page's reply is then played as a context event, and the test watches what the
 * handler emits back. The event names end with the handler's class name, which is held in source.
 * The callback's return value decides what happens to the page: false leads to a close event with
 * source in its data, and true leaves the page open. The callback ignores cancels, so a cancel
 * adds nothing to picked.
 */
package com.brivitro.framework.zim.ui.handler

import android.app.Application
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Another screen opens the member selector by URL and gets the page's pick through its callback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZIMOrganizationSelectHandlerTest {

    private lateinit var page: TestReactContext
    /**
     * This is the suffix shared by the incoming select event and the outgoing close event.
     */
    private val source = ZIMOrganizationSelectHandler::class.java.name
    /**
     * Each pick that is not a cancel appends its member list, which may be null.
     */
    private val picked = mutableListOf<List<*>?>()

    private fun selector(takeOver: Boolean) = object : MemberSelectCallback {
        override fun select(
            context: ReactContext, isCancel: Boolean, members: List<*>?,
            memberListener: ZIMOrganizationSelectHandler.MemberListener,
            groupListener: ZIMOrganizationSelectHandler.GroupListener,
        ): Boolean {
            if (!isCancel) picked += members
            return takeOver
        }
    }

    @Before
    fun setUp() {
        val app: Application = RuntimeEnvironment.getApplication()
        ZRouter.init(app)
        page = TestReactContext(app)
        // The test context is attached to EventDispatcher, and page.events holds what is emitted
        // to it.
        EventDispatcher.attach(page)
    }

    private fun open(callback: MemberSelectCallback) {
        // The callback travels under the selectCallback key of the router client's params.
        val client = ZRouterClient.Builder().params(mapOf("selectCallback" to callback)).build()
        assertTrue(ZRouter.open("https://h5.brivitro.com.cn/contact/rn/select.html?title=选择同事&maxSelectCount=3", client))
    }

    private fun closeEvents() = page.events.count { it[0] == "organizationSelectMemberClosePage_$source" }

    @Test
    fun pickedMembersReachTheCallerAndThePageIsClosed() {
        open(selector(takeOver = false))
        EventDispatcher.postContextNotify(page, "organizationSelectMember_$source", mapOf("isCancel" to false, "members" to listOf("u1", "u2")))
        assertEquals(listOf(listOf("u1", "u2")), picked)
        // Exactly one close event follows a pick that the caller did not take over.
        assertEquals(1, closeEvents())
        val data = page.events.first { it[0] == "organizationSelectMemberClosePage_$source" }[1] as ReadableMap
        assertEquals(source, data.getString("source"))
    }

    @Test
    fun callerThatTakesOverKeepsThePageOpenAndCancelClosesNothing() {
        open(selector(takeOver = true))
        EventDispatcher.postContextNotify(page, "organizationSelectMember_$source", mapOf("isCancel" to false, "members" to listOf("u3")))
        assertEquals(0, closeEvents())

        // Opening a second time replaces the callback with one that does not take over. The cancel
        // that follows still emits no close event.
        open(selector(takeOver = false))
        EventDispatcher.postContextNotify(page, "organizationSelectMember_$source", mapOf("isCancel" to true))
        assertEquals(0, closeEvents())
        assertEquals(listOf(listOf("u3")), picked)
    }
}
