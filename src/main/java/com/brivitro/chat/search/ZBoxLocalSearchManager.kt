/*
 * Keeps an in-memory copy of the chat list and searches the user and group details behind it by
 * keyword. Once registerChatListener has run, the first non-empty chat-list notification fills the
 * copy and sorts contact ids by chat type. Each search fetches fresh details for those ids, waits
 * for both lookups, filters them, and passes at most three items to resultListener. Searches run
 * one at a time under searchMutex, which guards the shared entry lists, and they find nothing
 * until the id lists have been filled.
 */
package com.brivitro.chat.search

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatListChangedObserver
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.brivitro.zbox.sso.bean.ChatSearchGroupParentBean
import com.brivitro.zbox.sso.bean.HighLightBean
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.AppLogger
import pinyin.PinyinUtils
import runner.DelayedTaskRunner
import logging.Logger2

object ZBoxLocalSearchManager {
    private val groupInfoEntries = mutableListOf<GroupInfoEntry>()
    private val chatInfoEntries = mutableListOf<ChatInfoEntry>()
    private val userInfoEntries = mutableListOf<UserInfoEntry>()
    /**
     * Held from clearing the entry lists through filtering, so a second search waits instead of
     * clearing lists that the first is still reading.
     */
    private val searchMutex = Mutex()

    /**
     * Filled only by initChatIds and read by every lookup in silentRetrieval; while they are empty
     * each search returns no items.
     */
    private val userChatIds = mutableListOf<String>()
    private val groupChatIds = mutableListOf<String>()
    /**
     * Called from the coroutine that silentRetrieval launches, while searchMutex is held. Setting
     * it to null makes a search that is already running finish without delivering anything.
     */
    var resultListener: ((List<ChatSearchGroupItemBean>) -> Unit)? = null
    private var chatListener: ChatListChangedObserver? = object : ChatListChangedObserver {
        override fun onChatListChanged(chatList: List<ChatInfoEntry>) {
            AppLogger.log("ZBoxSearchManager chatList ${chatList.size}")
            // The copy is filled only while it is empty, so later chat-list changes are ignored;
            // an empty notification leaves it empty, and the next one tries again.
            if (chatInfoEntries.isEmpty()) {
                chatInfoEntries.addAll(chatList)
                initChatIds()
            }
        }
    }

    /**
     * Appends without clearing the id lists first. Chat type 0 counts as a user and 1 as a group;
     * any other type is skipped.
     */
    fun initChatIds() {
        AppLogger.log("ZBoxSearchManager initChatId")
        chatInfoEntries.forEach {
            if (it.chatType == 0) {
                userChatIds.add(it.contactId)
            } else if (it.chatType == 1) {
                groupChatIds.add(it.contactId)
            }
        }
        AppLogger.log("ZBoxSearchManager initChatId mUserIds ${userChatIds.size} mGroupIds ${groupChatIds.size}")
    }

    /**
     * chatListener is never set to null, so this can register the same observer again after
     * onDestroy.
     */
    fun registerChatListener() {
        chatListener?.let {
            ZIMSDK.chatManager().addChatListObserver(it)
        }
    }

    /**
     * The cached chats and ids are kept, so after re-registering the observer will not refill
     * them, because chatInfoEntries is no longer empty.
     */
    fun onDestroy() {
        AppLogger.log("ZBoxSearchManager onDestroy")
        chatListener?.let {
            ZIMSDK.chatManager().removeChatListObserver(it)
        }
        resultListener = null
    }

    /** Stops delivering results (to the listener set so far). */
    fun cancelSearch() {
        resultListener = null
    }

    fun search(keyword: String) {
        if (keyword.isNotEmpty()) {
            // The lookup callbacks append to the shared lists, so silentRetrieval clears them
            // first or results from earlier searches would pile up. An empty keyword runs no
            // lookup and sends no result.
            silentRetrieval(keyword)
        }
    }

    fun silentRetrieval(key: String) {
        AppLogger.log("ZBoxSearchManager silentRetrieval")
        DelayedTaskRunner.scope().launch {
            searchMutex.withLock {
                try {
                    userInfoEntries.clear()
                    groupInfoEntries.clear()
                    // One count for each lookup. Each callback counts down once, whether it
                    // succeeds or fails.
                    val countDownLatch = CountDownLatch(2)
                    ZIMSDK.userManager().getUserInfos(userChatIds, getUserInfoCall(countDownLatch))
                    ZIMSDK.groupManager().getGroupInfos(groupChatIds, getGroupInfoCall(countDownLatch))
                    // Blocks the coroutine's thread rather than suspending it, and keeps
                    // searchMutex held until both callbacks have fired.
                    countDownLatch.await()
                    AppLogger.log("ZBoxSearchManager silentRetrieval groupChatInfoEntrys ${groupInfoEntries.size} userInfoEntrys :${userInfoEntries.size}")
                    startSearch(key)
                } catch (e: Exception) {
                    AppLogger.log("ZBoxSearchManager silentRetrieval e :${e.message}")
                }
            }
        }
    }

    /**
     * A failed lookup or empty data adds nothing but still releases the latch, so the search goes
     * on with whatever the other lookup returned.
     */
    private fun getGroupInfoCall(countDownLatch: CountDownLatch): ResultCallback<MutableList<GroupInfoEntry>> {
        return object : ResultCallback<MutableList<GroupInfoEntry>> {
            override fun onSuccess(data: MutableList<GroupInfoEntry>?) {
                if (data?.isNotEmpty() == true) {
                    groupInfoEntries.addAll(data)
                }
                countDownLatch.countDown()
            }

            override fun onError(code: Int, message: String?) {
                countDownLatch.countDown()
            }
        }
    }

    private fun getUserInfoCall(countDownLatch: CountDownLatch): ResultCallback<MutableList<UserInfoEntry>> {
        return object : ResultCallback<MutableList<UserInfoEntry>> {
            override fun onSuccess(data: MutableList<UserInfoEntry>?) {
                if (data?.isNotEmpty() == true) {
                    userInfoEntries.addAll(data)
                }
                countDownLatch.countDown()
            }

            override fun onError(code: Int, message: String?) {
                countDownLatch.countDown()
            }
        }
    }

    fun startSearch(keyword: String) {
        AppLogger.log("ZBoxSearchManager startSearch ${userInfoEntries.size} groupChatInfoEntrys ${groupInfoEntries.size}")
        val mChatSearchGroupItemBeans = mutableListOf<ChatSearchGroupItemBean>()
        try {
            filterUsers(mChatSearchGroupItemBeans, keyword)
            filterGroup(mChatSearchGroupItemBeans, keyword)
        } catch (e: Exception) {
            Logger2.log("ZBoxSearchManager startSearch e ${e.message}")
        }
        // Users are added before groups, so users fill the three slots first. For example, 2
        // matching users and 5 matching groups give both users and the first group.
        if (mChatSearchGroupItemBeans.size > 3) {
            resultListener?.invoke(mChatSearchGroupItemBeans.take(3))
        } else {
            resultListener?.invoke(mChatSearchGroupItemBeans)
        }
        AppLogger.log("ZBoxSearchManager end")
    }

    fun filterGroup(list: MutableList<ChatSearchGroupItemBean>, keyword: String) {
        AppLogger.log("ZBoxSearchManager filterGroup")
        // Plain substring matching, which is case-sensitive; a null name or remark never matches.
        val matchedItems = groupInfoEntries.filter { item ->
            val itemNameMatch = item.name?.contains(keyword) == true
            val itemRemarkMatch = item.remark?.contains(keyword) == true
            itemNameMatch || itemRemarkMatch
        }
        matchedItems.forEach {
            list.add(ChatSearchGroupItemBean().apply {
                avatar = it.avatar
                name = it.name
                id = it.groupId
                type = 1
                remark = it.remark
                // team_remark takes the same value as remark. The highlight holds only the raw
                // keyword.
                team_remark = it.remark
                nickname = it.nickName
                highlight = HighLightBean().apply {
                    this.name = mutableListOf(keyword)
                }
            })
        }
    }

    // True when searchStr contains the characters of targetStr in order; an empty targetStr
    // matches nothing.
    fun fuzzyMatch(searchStr: String, targetStr: String): Boolean {
        // split("") also yields an empty first and last element, so "zs" becomes ".*.*z.*s.*.*"
        // (an empty targetStr would give ".*.*", which matches any searchStr). Characters are not
        // escaped, so regex symbols in targetStr keep their regex meaning.
        if (targetStr.isEmpty()) return false
        val pattern = targetStr.split("").joinToString(".*", ".*", ".*")
        return pattern.toRegex().containsMatchIn(searchStr)
    }

    fun toPinyin(str: String): String {
        return PinyinUtils.ccs2Pinyin(str)
    }

    /**
     * A null or empty name gives "". That never contains a non-empty keyword, and fuzzyMatch
     * rejects it, so such users can only match on their other fields.
     */
    fun toPinyinFirstLetters(name: String?): String {
        if (name.isNullOrEmpty()) {
            return ""
        }
        return PinyinUtils.getPinyinFirstLetters(name)
    }

    fun toFirstLetters(str: String): String {
        return PinyinUtils.getPinyinFirstLetters(str)
    }

    /**
     * The first three checks compare against the upper-cased keyword, so "zs" is tested as "ZS".
     * The later checks use the keyword as typed. fuzzyMatch(keyword, initials) succeeds when the
     * keyword holds the name's initials in order; the next check first turns the keyword into its
     * own initials.
     */
    fun filterUsers(list: MutableList<ChatSearchGroupItemBean>, keyword: String) {
        AppLogger.log("ZBoxSearchManager startSearch")
        // Checks run in order and stop at the first match.
        val matchedItems = userInfoEntries.filter { item ->
            item.pinyin?.contains(keyword.uppercase(Locale.ROOT)) == true
                    || item.firstLetter?.contains(keyword.uppercase(Locale.ROOT)) == true
                    || item.allfirstLetter?.contains(keyword.uppercase(Locale.ROOT)) == true
                    || toPinyinFirstLetters(item.trueName).contains(keyword)
                    || fuzzyMatch(keyword, toPinyinFirstLetters(item.trueName))
                    || fuzzyMatch(toFirstLetters(keyword), toPinyinFirstLetters(item.trueName))
                    || item.trueName?.contains(keyword) == true
                    || item.remark?.contains(keyword) == true
                    || item.nickname?.contains(keyword) == true
                    || item.nodeName?.contains(keyword) == true
                    || item.email?.contains(keyword) == true
                    || item.duty?.contains(keyword) == true
                    || item.jobNumber?.contains(keyword) == true
        }
        matchedItems.forEach {
            list.add(ChatSearchGroupItemBean().apply {
                avatar = it.avatar
                code = it.empNumber
                name = it.trueName
                id = it.userId
                duty = it.duty
                type = 0
                val listParent: MutableList<ChatSearchGroupParentBean> = arrayListOf()
                if (it.departmentInfo?.isNotEmpty() == true) {
                    // When the first department's name equals this fixed string, the entry's own
                    // department list is reversed in place before it is copied into parents.
                    if (it.departmentInfo!![0].name == "示例公司") {
                        Collections.reverse(it.departmentInfo!!)
                    }
                }
                it.departmentInfo?.forEach { department ->
                    listParent.add(ChatSearchGroupParentBean().apply {
                        id = department.id
                        name = department.name
                    })
                }
                parents = listParent
                remark = it.remark
                mobile = it.mobile
                job_number = it.jobNumber
                team_remark = it.remark
                email = it.email
                nickname = it.nickname
                node_name = it.nodeName
                status = it.status
                highlight = HighLightBean().apply {
                    val set = mutableSetOf<String>()
                    val pinyinByChar = hashMapOf<String, String>()
                    val pinyinInitialsByChar = hashMapOf<String, String>()
                    // This list shadows the method's list parameter inside this block. It collects
                    // highlight strings, and the same string can appear more than once.
                    val list = mutableListOf<String>()
                    list.add(keyword)
                    // Adds an empty string when the keyword has no Chinese characters.
                    list.add(extractChinese(keyword))
                    // A null field becomes the text "null" in this concatenation, and
                    // extractChinese then drops it.
                    val mChineseStr = extractChinese(it.trueName + it.nickname + it.remark)
                    for (c in mChineseStr) {
                        set.add(c.toString())
                    }
                    // The set removes repeated characters, so each character is converted to
                    // pinyin once.
                    set.forEach { str ->
                        pinyinByChar[str] = toPinyin(str)
                        pinyinInitialsByChar[str] = toPinyinFirstLetters(str)
                    }
                    // A character is highlighted when its full pinyin appears anywhere in the
                    // keyword. For example, a character whose pinyin is "zhang" is added for the
                    // keyword "zhangsan". The map gives no fixed order, so added characters appear
                    // in no set order.
                    pinyinByChar.forEach { (key, value) ->
                        if (keyword.contains(value)) {
                            list.add(key)
                        }
                    }
                    // Initials are usually a single letter, so any character whose initial appears
                    // in the keyword is added. A character can be added here and again in the loop
                    // above.
                    pinyinInitialsByChar.forEach { (key, value) ->
                        if (keyword.contains(value)) {
                            list.add(key)
                        }
                    }
                    name = list
                }
            })
        }
    }

    fun extractChinese(input: String): String {
        // Only ideographs in the range U+4E00 to U+9FA5 are kept. For example, "张3a" gives "张".
        // The regex is built again on every call.
        val chineseRegex = "[\\u4E00-\\u9FA5]+".toRegex()
        val result = StringBuilder()
        for (char in input) {
            if (char.toString().contains(chineseRegex)) {
                result.append(char)
            }
        }
        return result.toString()
    }


}
