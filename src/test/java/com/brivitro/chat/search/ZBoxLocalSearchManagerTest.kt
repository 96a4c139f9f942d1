package com.brivitro.chat.search

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ImRoutes

/** Local search: the users and groups of the local chat list, matched by name, pinyin initials or group name. */
@RunWith(RobolectricTestRunner::class)
class ZBoxLocalSearchManagerTest {

    @After
    fun tearDown() {
        ZBoxLocalSearchManager.onDestroy()
        // onDestroy keeps the copied chat list and its ids (the manager is one for the whole run), so
        // later searches would look these users up on the server; they are emptied here
        listOf("chatInfoEntries", "userChatIds", "groupChatIds").forEach {
            (ZBoxLocalSearchManager::class.java.getDeclaredField(it).apply { isAccessible = true }.get(ZBoxLocalSearchManager) as MutableList<*>).clear()
        }
        ZIMSDK.logout()
    }

    private fun search(keyword: String): List<ChatSearchGroupItemBean> {
        var result: List<ChatSearchGroupItemBean>? = null
        ZBoxLocalSearchManager.resultListener = { result = it }
        ZBoxLocalSearchManager.search(keyword)
        waitFor("no search result") { result != null }
        return result!!
    }

    @Test
    fun keywordFindsTheChatsOfTheLocalList() {
        signInToIm("ls-owner")
        ImRoutes.putUser("""{"id":"ls-zhang","true_name":"张三","duty":"会计","parent_dept":"[{\"id\":\"d1\",\"name\":\"财务部\"}]"}""")
        ImRoutes.putUser("""{"id":"ls-li","true_name":"李四"}""")
        var created: String? = null
        ZIMNetwork.post("api/v1/team/create_team", mapOf("name" to "报销群", "member" to "[\"ls-li\"]")) { data, _ -> created = data ?: "" }
        waitFor("group not created") { created != null }
        val groupId = JSONObject(created!!).getString("groupId")
        var stored = false
        ZIMSDK.groupManager().queryGroupWithId(groupId) { _, _ -> stored = true }
        waitFor("group not stored") { stored && ZIMSDK.database()!!.getGroupInfoDao().findByGroupId(groupId) != null }
        val chats = ZIMSDK.chatInfoDao()!!
        chats.insertOrReplace(ChatInfoEntry("0_ls-zhang", "ls-zhang", "张三", 0))
        chats.insertOrReplace(ChatInfoEntry("0_ls-li", "ls-li", "李四", 0))
        chats.insertOrReplace(ChatInfoEntry("1_$groupId", groupId, "报销群", 1))
        ZBoxLocalSearchManager.registerChatListener()

        // pinyin initials find the user, with the department and the matched characters
        val byInitials = search("zs")
        assertEquals(listOf("张三"), byInitials.map { it.name })
        assertEquals(0, byInitials[0].type)
        assertEquals(listOf("财务部"), byInitials[0].parents!!.map { it.name })

        // a group is found by its name
        val byGroupName = search("报销")
        assertEquals(listOf(groupId), byGroupName.map { it.id })
        assertEquals(1, byGroupName[0].type)

        // duty matches too; nothing matches an unknown word
        assertEquals(listOf("ls-zhang"), search("会计").map { it.id })
        assertEquals(emptyList<String>(), search("无此人").map { it.id })
    }
}
