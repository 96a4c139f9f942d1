/*
 * Tests group details through ZIMGroupManager. Groups are created and changed straight on the stub
 * server with ZIMNetwork.post, then read through queryGroupWithId, whose result is stored in the
 * GroupInfo DAO. Later queries return that stored copy, and updateMute changes it. Adding members
 * either makes them join or puts them on the applicant list, depending on the group's validation
 * setting and on whether the caller created the group. Empty or unknown group ids come back as
 * errors.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ImRoutes

/** Group details through ZIMGroupManager: fetched from the IM server once, then read from the local copy; local changes stick. */
@RunWith(RobolectricTestRunner::class)
class ZIMGroupManagerTest {

    @Before
    fun setUp() {
        signInToIm("gm-owner")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /**
     * Blocks for up to 10 seconds and returns the reply body, or "" when the body is null.
     */
    private fun post(path: String, body: Map<String, Any>): String {
        val done = CountDownLatch(1)
        var result = ""
        ZIMNetwork.post(path, body) { data, _ ->
            result = data ?: ""
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    /**
     * Returns the entry and the error together. A non-null pair marks that the callback ran.
     */
    private fun query(groupId: String): Pair<GroupInfoEntry?, ZIMApiException?> {
        var result: Pair<GroupInfoEntry?, ZIMApiException?>? = null
        ZIMSDK.groupManager().queryGroupWithId(groupId) { entry: GroupInfoEntry?, e: ZIMApiException? -> result = entry to e }
        waitFor("no answer") { result != null }
        return result!!
    }

    @Test
    fun groupIsFetchedOnceThenReadFromTheLocalCopy() {
        // The member list is a JSON array string. The group then holds the owner and gm-a.
        val groupId = JSONObject(post("api/v1/team/create_team", mapOf("name" to "财务群", "member" to "[\"gm-a\"]"))).getString("groupId")

        assertEquals("财务群", query(groupId).first!!.name)
        val dao = ZIMSDK.database()!!.getGroupInfoDao()
        // The copy is stored after the answer arrives, so the test waits for it before changing
        // the server.
        waitFor("not stored") { dao.findByGroupId(groupId) != null }

        // renamed on the server: the local copy answers until it is refreshed
        post("api/v1/team/update_team", mapOf("team_id" to groupId, "name" to "财务二群"))
        // The old name shows that this answer came from the stored copy.
        assertEquals("财务群", query(groupId).first!!.name)

        // a local change (mute) is kept in the copy
        ZIMSDK.groupManager().updateMute(groupId, true)
        // updateMute writes into the stored copy, so the DAO shows the change.
        waitFor("mute not stored") { dao.findByGroupId(groupId)!!.mute }
        // The member count is still 2, the owner plus gm-a, as the first query stored it.
        assertEquals(2, dao.findByGroupId(groupId)!!.numbers)
    }

    private fun addMembers(groupId: String, vararg userIds: String): ZIMApiException? {
        // Wrapped in a Pair so that a success, which reports a null error, still counts as an
        // answer.
        var result: Pair<ZIMApiException?, Unit>? = null
        ZIMSDK.groupManager().setAddGroupMembers(groupId, userIds.toList(), "项目需要") { e -> result = e to Unit }
        waitFor("no answer") { result != null }
        return result!!.first
    }

    @Test
    fun addedMembersJoinOrWaitForApprovalWhereTheGroupAsksForIt() {
        val open = JSONObject(post("api/v1/team/create_team", mapOf("name" to "开放群", "member" to "[\"gm-b\"]"))).getString("groupId")
        // In a group without validation the new member joins at once, after the owner and gm-b.
        assertEquals(null, addMembers(open, "gm-c"))
        assertEquals(listOf("gm-owner", "gm-b", "gm-c"), ImRoutes.members(open))

        // a group that needs approval, where the caller is not its creator
        val guarded = JSONObject(post("api/v1/team/create_team", mapOf("name" to "审批群", "member" to "[]"))).getString("groupId")
        // validation set to true makes the group require approval for new members.
        post("api/v1/team/update_team", mapOf("team_id" to guarded, "validation" to true))
        // The creator's own addition still joins directly.
        assertEquals(null, addMembers(guarded, "gm-b"))
        ZIMSDK.logout()
        signInToIm("gm-b")
        // gm-b did not create the group, so gm-e is not added as a member. The call still reports
        // no error, and gm-e appears among the applicants.
        assertEquals(null, addMembers(guarded, "gm-e"))
        assertEquals(listOf("gm-owner", "gm-b"), ImRoutes.members(guarded))
        assertEquals(listOf("gm-e"), ImRoutes.applicants(guarded))

        // An unknown group id gives 40101.
        assertEquals("40101", addMembers("777777", "gm-c")!!.code)
    }

    @Test
    fun emptyOrUnknownGroupIsAnError() {
        // The empty id is refused with this message, while the unknown id below gets the server's
        // code.
        assertEquals("群id不能为空", query("").second!!.msg)
        assertEquals("40101", query("777777").second!!.code)
    }
}
