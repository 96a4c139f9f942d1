/*
 * Sends a chat's live-create link through the router and checks three outcomes of the create
 * handler. When the stub shell routes allow the group, the handler opens an inner create link for
 * the contact, and the router cannot place that link, so it reaches the global listener. A group
 * that is not allowed gets a dialog showing the gateway's refusal text, and nothing is opened.
 * When a live room activity is already running, that room is brought back and no create link is
 * opened. Each test signs in to the IM SDK as a fixed user; tearDown clears the listener and logs
 * out.
 */
package com.brivitro.zbox.module.live.handler

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.router.ZRouter
import com.brivitro.router.core.Warehouse
import com.brivitro.zbox.module.live.ui.ZboxLiveRoomActivity
import com.brivitro.zbox.module.main.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ShellRoutes
import stub.server.StubServer

/** A chat's "start a live stream" link goes through the app's router to the live create handler. */
@RunWith(RobolectricTestRunner::class)
class ZboxLiveCreateRoomHandlerTest {

    /** The links the router could not place itself (the create page is a web page). */
    private val opened = ArrayList<String>()

    @Before
    fun setUp() {
        StubServer.start()
        // Route state is reset so a group allowed in one test is not allowed in the next.
        ShellRoutes.reset()
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("live-u31", "t-live-31")
        // Records every link that reaches the listener; each test reads the handler's outcome from
        // this list.
        Warehouse.setGlobalRouterFoundListener { origin, _ -> opened += origin }
    }

    @After
    fun tearDown() {
        Warehouse.setGlobalRouterFoundListener(null)
        ZIMSDK.logout()
    }

    @Test
    fun aGroupWithLiveStreamsOnOpensTheCreatePageForIt() {
        ShellRoutes.allowLiveInGroup("g-live-1")
        Robolectric.buildActivity(Activity::class.java).setup()

        // The contactId value g-live-1 is carried into the inner link, but chatType is not.
        assertTrue(ZRouter.open("https://portal.example/live/create.html?contactId=g-live-1&chatType=1"))

        // The inner link is opened only after a wait, so the test polls until it appears.
        assertTrue(waitFor { opened.isNotEmpty() })
        assertEquals(listOf("https://portal.example/live/inner/create.html?contactId=g-live-1"), opened)
    }

    @Test
    fun aRefusedGroupShowsTheGatewaysReasonAndOpensNothing() {
        Robolectric.buildActivity(Activity::class.java).setup()

        ZRouter.open("https://portal.example/live/create.html?contactId=g-live-2&chatType=1")

        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains("该群未开通直播权限"))
        assertTrue(opened.isEmpty())
    }

    @Test
    fun aRoomTheUserHostsIsBroughtBackInsteadOfANewOne() {
        // The room is built for g-live-3 while the link asks for g-live-4. The started page still
        // names g-live-3, so the running room is the one reused.
        val room = Robolectric.buildActivity(ZboxLiveRoomActivity::class.java,
            Intent().putExtra(ZboxLiveRoomActivity.EXTRA_CONTACT_ID, "g-live-3")).setup().get()

        ZRouter.open("https://portal.example/live/create.html?contactId=g-live-4&chatType=1")

        // The start may be recorded on the room's shadow or on the application's, so both are
        // tried in that order.
        val next = shadowOf(room).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ZboxLiveRoomActivity::class.java.name, next.component!!.className)
        assertEquals("g-live-3", next.getStringExtra(ZboxLiveRoomActivity.EXTRA_CONTACT_ID))
        assertTrue(opened.isEmpty())
    }

    /**
     * Collects TextView texts depth-first through nested view groups; other views add nothing.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
