/*
 * Opens ZIMGroupMemberActivity from its group_member link through ZRouter, after creating a group
 * with seeded users on the stub server. It checks the title taken from the link, the member names,
 * the owner's add-member button, search results and the no-match hint. The last test runs with a
 * TestReactContext attached to EventDispatcher. There, clicking add opens a selector link caught
 * by a global router listener, and a selection event is posted back. Closing the page must then
 * send "groupSettingsAddMember" to that context. memberNames forces a layout of the inner
 * RecyclerView so that its rows exist to be read.
 */
package com.brivitro.framework.zim.ui.chat.groupmember

import android.view.View
import android.widget.TextView
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.widget.ZIMStickyHeaderRecyclerView
import com.brivitro.framework.zim.waitFor
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.ui.handler.ZIMOrganizationSelectHandler
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import com.brivitro.router.core.Warehouse
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ImRoutes

/** The group member page opened by its link through the app's router lists the IM server's members of the group. */
@RunWith(RobolectricTestRunner::class)
class ZIMGroupMemberActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Clears the global listener the last test sets, so later tests' routing is not sent to
        // it.
        Warehouse.setGlobalRouterFoundListener(null)
        ZIMSDK.logout()
    }

    /**
     * Posts create_team and waits up to 10 seconds for the reply, returning the groupId it
     * carries.
     */
    private fun createGroup(vararg members: String): String {
        val done = CountDownLatch(1)
        var groupId = ""
        // The members go as JSON array text: createGroup("gmp-a", "gmp-b") sends member
        // ["gmp-a","gmp-b"].
        ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to "项目群", "member" to members.joinToString(",", "[", "]") { "\"$it\"" })) { data: String?, _: com.brivitro.framework.zim.network.core.ZIMApiException? ->
            groupId = JSONObject(data ?: "{}").optString("groupId")
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return groupId
    }

    /** The names on the member rows now on screen (the member list, or the search results). */
    private fun memberNames(activity: ZIMGroupMemberActivity, listId: Int = R.id.rv_group_member): List<String> {
        val list = activity.findViewById<ZIMStickyHeaderRecyclerView>(listId)!!.mRecyclerView
        // Measuring and laying out at a fixed 480×1600 makes the RecyclerView bind rows for the
        // items that fit; only those rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        // Rows without a txt_member_name view are skipped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.txt_member_name)?.text?.toString() }
    }

    @Test
    fun pageOpenedByItsLinkListsTheGroupsMembers() {
        // The names asserted below come from these true_name values.
        ImRoutes.putUser("""{"id":"gmp-owner","true_name":"王群主"}""")
        ImRoutes.putUser("""{"id":"gmp-a","true_name":"张三"}""")
        ImRoutes.putUser("""{"id":"gmp-b","true_name":"李四"}""")
        signInToIm("gmp-owner")
        val groupId = createGroup("gmp-a", "gmp-b")
        ZRouter.init(app)

        // The title is read from the link's title parameter.
        assertTrue(ZRouter.open("https://mobile.example/im/group_member.html?groupId=$groupId&title=项目群成员"))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ZIMGroupMemberActivity::class.java, intent).setup().get()

        assertEquals("项目群成员", activity.findViewById<TextView>(R.id.txt_title)!!.text.toString())
        // containsAll allows other rows besides these names, and the wait covers members loading
        // after the activity starts.
        waitFor("members not listed") { memberNames(activity).containsAll(listOf("王群主", "张三", "李四")) }
        // the owner sees the add-member button of a group manager
        waitFor("add-member button not shown") { activity.findViewById<View>(R.id.img_setting)!!.visibility == View.VISIBLE }
    }

    @Test
    fun searchListsTheMatchingMembersOrSaysNoneMatched() {
        ImRoutes.putUser("""{"id":"gs-owner","true_name":"赵群主"}""")
        ImRoutes.putUser("""{"id":"gs-a","true_name":"钱多多"}""")
        ImRoutes.putUser("""{"id":"gs-b","true_name":"孙小美"}""")
        signInToIm("gs-owner")
        val groupId = createGroup("gs-a", "gs-b")
        ZRouter.init(app)
        assertTrue(ZRouter.open("https://mobile.example/im/group_member.html?groupId=$groupId"))
        val activity = Robolectric.buildActivity(ZIMGroupMemberActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor("members not listed") { memberNames(activity).containsAll(listOf("赵群主", "钱多多", "孙小美")) }

        // The search box opens first; matches are then read from rv_search_member, not from the
        // member list.
        activity.findViewById<View>(R.id.txt_search)!!.performClick()
        activity.findViewById<android.widget.EditText>(R.id.et_search)!!.setText("小美")
        // "小美" matches only one of the three names.
        waitFor("search result not listed") { memberNames(activity, R.id.rv_search_member) == listOf("孙小美") }

        activity.findViewById<android.widget.EditText>(R.id.et_search)!!.setText("周")
        // "周" matches none of the names, so the empty hint shows, with the search text inside it.
        waitFor("no-match hint not shown") { activity.findViewById<View>(R.id.txt_search_empty)!!.visibility == View.VISIBLE }
        assertEquals("没有找到周相关成员", activity.findViewById<TextView>(R.id.txt_search_empty)!!.text.toString())
    }

    @Test
    @Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
    fun addMemberOpensTheSelectorAndItsPickIsReportedToGroupSettingsOnClose() {
        ImRoutes.putUser("""{"id":"gma-owner","true_name":"吴群主"}""")
        ImRoutes.putUser("""{"id":"gma-a","true_name":"郑一"}""")
        signInToIm("gma-owner")
        val groupId = createGroup("gma-a")
        ZRouter.init(app)
        // Events emitted to this React context are recorded in its events list, which the last
        // assert reads.
        val rnPage = TestReactContext(app)
        EventDispatcher.attach(rnPage)
        // the selector's RN page is a web link no route answers (a JS page here)
        val opened = ArrayList<String>()
        // Every URL passed to the global listener is collected here, and the selector link is read
        // from it below.
        Warehouse.setGlobalRouterFoundListener { url, _ -> opened += url }
        // opened as the group settings page opens it (ZRNIMPage.groupSettingsMemberList)
        assertTrue(ZRouter.open("https://mobile.example/im/group_member.html?groupId=$groupId",
            ZRouterClient.Builder().activityCallBack("_callbackMethod").build()))
        // The intent carries the activity callback name given through ZRouterClient.
        val activity = Robolectric.buildActivity(ZIMGroupMemberActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor("add-member button not shown") { activity.findViewById<View>(R.id.img_setting)!!.visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.img_setting)!!.performClick()
        waitFor("selector not opened") { opened.isNotEmpty() }
        // The selector link lists uncancellableMembers as comma-separated ids; they must be
        // exactly the owner and the existing member.
        val members = Regex("uncancellableMembers=([^&]*)").find(opened.single())!!.groupValues[1].split(",")
        assertEquals(setOf("gma-owner", "gma-a"), members.toSet())
        // the selector page posts the members it added (RNNotify.post); closing the member page tells group settings
        val source = ZIMOrganizationSelectHandler::class.java.name
        // The event name is "organizationSelectMember_" followed by the handler's class name; the
        // payload is not cancelled and adds gma-b.
        EventDispatcher.postContextNotify(rnPage, "organizationSelectMember_$source",
            hashMapOf("isCancel" to false, "members" to arrayListOf(hashMapOf("id" to "gma-b", "name" to "王二"))))
        // Closing the page with its back button is what triggers the report to group settings.
        activity.findViewById<View>(R.id.img_back)!!.performClick()
        // Each recorded event is an array whose first element is the event name.
        assertTrue(rnPage.events.any { it[0] == "groupSettingsAddMember" })
    }
}
