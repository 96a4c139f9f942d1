/*
 * Creates a group on the stub server through ZIMNetwork, then reads its members with
 * ZIMGroupModel.getGroupMemberList. It expects the creator followed by the listed members and a
 * positive page time, or, for an unknown group, a null list and error code 40101. setUp starts the
 * server and logs in as "owner". createGroup blocks on a latch for the create reply, while
 * members() idles the main looper until its callback fires.
 */
package com.brivitro.framework.zim.sdk.model

import android.os.Looper
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** Group members come over the server-sent event stream of group/member/list. */
@RunWith(RobolectricTestRunner::class)
class ZIMGroupModelTest {

    @Before
    fun setUp() {
        StubServer.start()
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("owner", "t")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun createGroup(): String {
        val done = CountDownLatch(1)
        var id = ""
        // The member list goes as JSON array text inside the form map; the reply's data carries
        // the new groupId.
        ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to "班组", "member" to "[\"m1\",\"m2\"]")) { data, _ ->
            id = JSONObject(data!!).getString("groupId")
            done.countDown()
        }
        // The test fails if the create reply does not arrive within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return id
    }

    private fun members(groupId: String): Triple<List<UserInfoEntry?>?, Long?, ZIMApiException?> {
        var result: Triple<List<UserInfoEntry?>?, Long?, ZIMApiException?>? = null
        // The callback may be posted to the main looper, so the loop below idles it while waiting
        // up to 10 seconds.
        ZIMGroupModel.getGroupMemberList(groupId) { list, time, e -> result = Triple(list, time, e) }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Throws a NullPointerException, failing the test, if no callback came in time.
        return result!!
    }

    @Test
    fun membersOfTheGroupArriveWithThePageTime() {
        val (list, time, e) = members(createGroup())
        assertNull(e)
        // The creator comes first, then the members in the order sent to create_team.
        assertEquals(listOf("owner", "m1", "m2"), list!!.map { it!!.userId })
        assertTrue(time!! > 0)
    }

    @Test
    fun missingGroupEndsTheStreamWithTheError() {
        // A group id the server does not know, so the stream ends with an error instead of a list.
        val (list, _, e) = members("404404")
        assertNull(list)
        assertEquals("40101", e!!.code)
    }
}
