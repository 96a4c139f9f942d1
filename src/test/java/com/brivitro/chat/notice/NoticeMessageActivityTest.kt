/*
 * Drives a subscription's message page opened from its link, with the sign-in helper, a stub
 * notice service and ZRouter. Setup signs in, empties the router's page stack and sets a router
 * listener that records each found URL with its client params. received() publishes a message at
 * the service and saves the returned record in the device's notice store, which is where the page
 * lists it from. openPage() sends the link through ZRouter, takes the started Intent from the
 * shadow application and builds the page from it. The tests then tap rows or the settings button
 * and wait for the recorded URLs, the read marks and the posted change.
 */
package com.brivitro.chat.notice

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bus.RxBus
import com.brivitro.base.rows
import com.brivitro.base.ui.widget.layout.TitleBarLayout
import com.brivitro.chat.R
import com.brivitro.cloud.idleUntil
import com.brivitro.framework.push.PushConfig
import com.brivitro.router.ZRouter
import com.brivitro.router.app.AppActivityManager
import com.brivitro.router.core.Warehouse
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.google.gson.Gson
import entity.Notice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import store.NoticeStore
import stub.server.ChatRoutes
import stub.server.StubServer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A subscription's page opened by its link: the messages the device keeps for it, a tapped message opened (with a
 * key from the service when it lies under the sign-in service) and marked read at the service and on the device;
 * the settings link, and the change posted when the page closes after it.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeMessageActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each entry pairs a found URL with its client's params, or null when there is no client; the
     * test polls it while the app adds to it.
     */
    private val opened = CopyOnWriteArrayList<Pair<String, Map<String, Any?>?>>()

    @Before
    fun setUp() {
        SsoTestSupport.start()
        ZRouter.init(app)
        // pages of earlier tests (another Application) are off the router's page stack: the router starts from this app
        AppActivityManager.getInstance().run { while (topActivity != null) onActivityDestroyed(topActivity) }
        SsoTestSupport.signIn("13800000001")
        // The push token is set before any page opens.
        PushConfig.BRAND_REG_ID = "push-token-1"
        // Every URL the router finds is added, in the order found.
        Warehouse.setGlobalRouterFoundListener { url, client -> opened.add(url to client?.params) }
    }

    @After
    fun tearDown() {
        // Cleared so the listener does not keep adding to this instance's list in later tests.
        Warehouse.setGlobalRouterFoundListener(null)
    }

    /** A message the subscription published and the device received by push (kept in its notice store). */
    private fun received(noticeId: String, title: String, content: String, url: String): String {
        // A fresh id per message keeps the service's and the store's records of different tests
        // apart.
        val id = "n-" + UUID.randomUUID()
        val sent = ChatRoutes.publishNotice(id, noticeId, title, content, url)
        // The service's answer is parsed into the same Notice type the store saves.
        val record = Gson().fromJson(sent.toString(), Notice::class.java)
        // Saved under the signed-in user's id, the key the read and unread lookups also use.
        NoticeStore.getInstance().saveNotices(SSOSdk.getUserId(), listOf(record))
        return id
    }

    private fun openPage(link: String): ActivityController<NoticeMessageActivity> {
        // open must return true, which means the router found a target for the link.
        assertTrue(ZRouter.open(link))
        // The router only starts the Intent; Robolectric hands it back here so the page can be
        // built from it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NoticeMessageActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(NoticeMessageActivity::class.java, intent).setup()
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.tv_notice_title)!!.text.toString()

    @Test
    fun messagesListedAndATappedOneOpensAndIsRead() {
        val sub = "sub-" + UUID.randomUUID()
        // A plain web link: the page opens it unchanged.
        val article = received(sub, "年会通知", "周五下午三点", "https://h5.app.example/article/1")
        // This link lies under the sign-in service's base URL, so the page adds a key from the
        // service before opening it.
        val salary = received(sub, "工资条", "11月工资条已发放", SSOSdk.getConfig().getBaseUrl() + "/notice/salary?m=11")

        // The name in the link comes back as the "name" param of each opened message.
        val activity = openPage("https://box.example/subscription/detail.html?id=$sub&name=人事通知").get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_message_list)!!
        // Polls until both stored messages are listed, in publish order.
        idleUntil { rows(list).size == 2 }
        assertEquals(listOf("年会通知", "工资条"), rows(list).map { title(it) })
        assertEquals("周五下午三点", rows(list)[0].findViewById<TextView>(R.id.tv_notice_content)!!.text.toString())

        rows(list)[0].findViewById<View>(R.id.cv_notice_msg_item)!!.performClick()
        idleUntil { opened.isNotEmpty() }
        assertEquals("https://h5.app.example/article/1", opened[0].first)
        assertEquals("年会通知", opened[0].second!!["title"])
        assertEquals("人事通知", opened[0].second!!["name"])
        // The message is first marked read at the service, then in the device's store.
        idleUntil { ChatRoutes.noticeRead(article) }
        idleUntil { NoticeStore.getInstance().getReadIds(SSOSdk.getUserId(), sub) == listOf(article) }

        rows(list)[1].findViewById<View>(R.id.cv_notice_msg_item)!!.performClick()
        idleUntil { opened.size == 2 }
        val link = opened[1].first
        // The key is whatever follows the existing query; the startsWith check below fails when
        // the marker is missing.
        val key = link.substringAfter("?m=11&key=")
        assertTrue(link, link.startsWith(StubServer.start().baseUrl() + "notice/salary?m=11&key=") && key.isNotEmpty())
        // The key must be one the service issued.
        assertTrue(ChatRoutes.noticeKeys.contains(key))
        idleUntil { ChatRoutes.noticeRead(salary) }
        // After both taps none of the subscription's messages stay unread on the device.
        idleUntil { NoticeStore.getInstance().getUnreadIds(SSOSdk.getUserId(), sub).isEmpty() }
    }

    @Test
    fun settingsOpenTheSubscriptionsSettingsAndTheChangeIsPostedOnClose() {
        val sub = "sub-" + UUID.randomUUID()
        val controller = openPage("https://box.example/subscription/detail.html?id=$sub&name=行政")
        // Subscribing before the page closes captures the string posted on close.
        val posted = RxBus.get().toObservable(String::class.java).test()

        val bar = controller.get().findViewById<TitleBarLayout>(R.id.title_bar)!!
        // The title bar's fourth child is the settings button.
        bar.getChildAt(3).performClick()
        assertEquals("https://rn.example/boxmessage/index.html?moduleName=ZTOSubscriptionSettings&id=$sub", opened.single().first)

        controller.pause().stop().destroy()
        // Exactly one value is posted, and only after the page is destroyed.
        posted.assertValue("KEY_NOTICE_MESSAGE_HAS_CHANGED")
    }
}
