/*
 * Loads a group's details, member list, optional subgroups and identity tags through asynchronous
 * SDK callbacks, and turns them into flat lists of header and member rows for a member picker,
 * published through LiveData. Each callback stores its part of the data and then calls
 * processQueryGroupAllMembersData, which refreshes the identity tags and starts a background
 * build; only the build for the most recent request posts. Outside select mode, rows are the @-all
 * entry, owner and managers, robots, then members grouped in runs that share a pinyin initial. In
 * select mode (the group has a default subgroup), members sit under collapsible subgroup headers
 * whose open state persists in expandedStates. search, toggleGroup and toggleSearchGroup reuse the
 * cached memberItems or groupedItems and do not rebuild.
 */
package com.brivitro.framework.zim.ui.chat.groupmember

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brivitro.framework.zim.network.core.Resource
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMGroupIdentityInfo
import com.brivitro.framework.zim.sdk.model.ZIMGroupModel
import com.brivitro.framework.zim.sdk.model.ZIMSubgroupInfo
import com.brivitro.framework.zim.ui.base.ZIMUIViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class ZIMGroupMemberViewModel : ZIMUIViewModel() {

    // 加载选项
    private var includeSelf = false // 是否包含自己
    private var allowOthers = false
    private var needSubgroupLoad = false // 是否需要加载分组成员

    /**
     * Whether the shared @-all row leads the list; each group-info reply recomputes it as not
     * selectAll and isCallAllAllowed, and setSelectAll(true) turns it off.
     */
    private var showAllEntry = false
    private var identityFiltering = false
    private var selectAll = false // 是否全选
    private var onlyManagers = false // 是否仅管理员
    var selectedIdentity: ZIMGroupIdentityInfo? = null // 当前选中的标签
        private set
    /**
     * True once the group-info reply carries a non-empty defaultSubgroupId; it picks subgroup rows
     * over initial-letter rows in builds, in search and in toggling.
     */
    private var selectMode = false
    /**
     * Incremented on the calling thread before each build is launched and compared inside the
     * synchronized block, so a build overtaken by a newer request returns without posting.
     */
    @Volatile
    private var buildCount = 0 // 列表构建次数，只有最新一次的结果发出

    /**
     * Last group-info reply; the builders read createId, managerIds and defaultSubgroupId from it,
     * so rows built before it arrives place the owner and managers among ordinary members.
     */
    private var groupInfo: GroupInfoEntry? = null
    val groupInfoLiveData = MutableLiveData<Resource<GroupInfoEntry?>>()
    /**
     * Replaced wholesale by whichever member query replies last; builds work on a copy taken in
     * processQueryGroupAllMembersData.
     */
    private var members: MutableList<UserInfoEntry> = ArrayList() // 成员列表
    private var otherMembers: MutableList<UserInfoEntry> = ArrayList()
    private var subgroups: MutableList<ZIMSubgroupInfo> = ArrayList() // 分组列表
    /**
     * Always holds the initial-letter layout, even in select mode; filterMembers and
     * getIdentityMembers read it.
     */
    private var memberItems: MutableList<GroupMemberItem> = ArrayList() // 成员项列表
    /**
     * Only the header rows of the last subgroup build, each holding its children; toggleGroup and
     * filterSubgroups reassemble lists from it.
     */
    private var groupedItems: MutableList<GroupMemberItem> = ArrayList() // 分组列表
    val memberItemsLiveData = MutableLiveData<Resource<List<GroupMemberItem>>>()

    private var identities: MutableList<ZIMGroupIdentityInfo> = arrayListOf() // 标签信息
    val identitiesLiveData = MutableLiveData<List<ZIMGroupIdentityInfo>>()

    /**
     * Headers kept by the latest filterSubgroups call, in list order; toggleSearchGroup rebuilds
     * search results from them.
     */
    private var matchedHeaders: MutableList<GroupMemberItem> = arrayListOf()
    val searchResultsLiveData = MutableLiveData<Resource<List<GroupMemberItem>>>()

    /**
     * Open state of subgroup headers by key; it survives rebuilds so the user's toggles persist,
     * and a missing key reads as collapsed.
     */
    private var expandedStates: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Same per-key open state for search results; every filterSubgroups call resets it.
     */
    private var searchExpandedStates: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * One shared row reused by every build; its trueName is rewritten each time, so the label
     * shown comes from the latest build.
     */
    private val allMembersItem: GroupMemberItem =
        GroupMemberItem(UserInfoEntry("", null, "@所有人", null, null, ""), isAllItem = true)

    fun isSelectMode(): Boolean = selectMode

    fun isSelectAll(): Boolean = selectAll

    /**
     * Selecting all hides the @-all row from later builds; clearing it does not bring the row back
     * until the next group-info reply recomputes showAllEntry.
     */
    fun setSelectAll(selectAll: Boolean) {
        this.selectAll = selectAll
        if (selectAll) {
            showAllEntry = false
        }
    }

    /**
     * 用于设置加载选项
     * @param includeSelf 是否显示自己
     * @param needSubgroupLoad 是否需要加载分组
     */
    fun setMemberOptions(
        includeSelf: Boolean,
        allowOthers: Boolean,
        needSubgroupLoad: Boolean
    ) {
        this.includeSelf = includeSelf
        this.allowOthers = allowOthers
        this.needSubgroupLoad = needSubgroupLoad
    }

    fun isIdentityFiltering(): Boolean  {
        return identityFiltering
    }

    fun setIdentityFiltering(filtering: Boolean) {
        identityFiltering = filtering
        // Leaving identity filtering drops search expansion and matched headers, so a later
        // toggleSearchGroup starts from nothing.
        if (!identityFiltering) {
            searchExpandedStates.clear()
            matchedHeaders.clear()
        }
    }

    /**
     * Returns null when no identity is selected; otherwise the rows of memberItems whose user id
     * is in the identity's groupMembers, and a null groupMembers keeps no rows.
     */
    fun getIdentityMembers(): List<GroupMemberItem>? {
        return selectedIdentity?.let { identity ->
            memberItems.filter { item ->
                identity.groupMembers?.contains(item.userInfo?.userId ?: "") ?: false
            }
        }
    }

    fun isOnlyManagers(): Boolean {
        return onlyManagers
    }

    fun setOnlyManagers(onlyManagers: Boolean) {
        this.onlyManagers = onlyManagers
    }

    /**
     * A null userInfo never matches; includeKeyword decides everything else.
     */
    fun matchesKeyword(keyword: String?, userInfo: UserInfoEntry?): Boolean {
        return userInfo?.includeKeyword(keyword) ?: false
    }

    fun matchesSubgroupKeyword(keyword: String?, subgroup: ZIMSubgroupInfo?): Boolean {
        return subgroup?.includeKeyword(keyword) ?: false
    }

    /**
     * Drops the cached headers and open-state maps when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        expandedStates.clear()
        groupedItems.clear()
        searchExpandedStates.clear()
        matchedHeaders.clear()
    }

    /**
     * 判断当前用户是否有 艾特所有人权限
     */
    fun isCallAllAllowed(groupInfo: GroupInfoEntry?): Boolean {
        // Without group info the @-all row is allowed; managers may always use it, and other
        // members may unless disableMemberCallAll is set.
        if (groupInfo == null) {
            return true
        }
        if (groupInfo.isGroupManager) {
            return true
        }
        return !groupInfo.disableMemberCallAll
    }

    /**
     * 获取拼音首字母
     */
    fun pinyinInitial(userInfo: UserInfoEntry): String {
        // Takes the first non-empty value of full pinyin, then allfirstLetter, then firstLetter;
        // e.g. pinyin "zhang" gives "Z", and if all three are empty the result is "", which still
        // becomes a header title of its own.
        val pinyin = when {
            !userInfo.pinyin.isNullOrEmpty() -> userInfo.pinyin ?: ""
            !userInfo.allfirstLetter.isNullOrEmpty() -> userInfo.allfirstLetter ?: ""
            !userInfo.firstLetter.isNullOrEmpty() -> userInfo.firstLetter ?: ""
            else -> ""
        }
        return if (pinyin.isNotEmpty()) pinyin.substring(0, 1).uppercase(Locale.ROOT) else ""
    }

    /**
     * 加载群信息
     */
    fun queryGroupInfo(groupId: String) {
        // The callback's error value is ignored. A null entry still posts success and rebuilds,
        // with showAllEntry equal to !selectAll and selectMode false.
        ZIMSDK.groupManager.queryGroupWithId(groupId) { groupInfoEntry, _ ->
            groupInfo = groupInfoEntry
            showAllEntry = !selectAll && isCallAllAllowed(groupInfoEntry)
            selectMode = !groupInfoEntry?.defaultSubgroupId.isNullOrEmpty()
            groupInfoLiveData.postValue(Resource.success(groupInfoEntry))
            // Rebuild so that owner, manager and @-all placement follow the new group info.
            processQueryGroupAllMembersData()
        }
    }

    /**
     * 加载群信息、群成员与群标签
     */
    fun loadGroupInfo(groupId: String) {
        // The three requests run concurrently and their replies can come in any order; each reply
        // triggers its own rebuild, and buildCount drops builds overtaken by newer ones.
        queryGroupInfo(groupId)
        // selectMode is read when getGroupMembers runs, so only a value already set by an earlier
        // group-info reply triggers its getGroupMemberList call.
        getGroupMembers(groupId)
        getGroupIdentitys(groupId)
    }

    /**
     * 加载群标签信息
     */
    fun getGroupIdentitys(groupId: String) {
        ZIMGroupModel.getGroupIdentitys(groupId) { identityList, _ ->
            identities.clear()
            // A null list leaves the tags empty, and then no "all" tag is added, because the
            // refresh only touches a non-empty list.
            identities.addAll(identityList ?: emptyList())
            processQueryGroupAllMembersData()
        }
    }

    /**
     * 加载群成员信息
     */
    fun getGroupMembers(groupId: String, handleLoading: Boolean = true) {
        if (handleLoading) {
            // Uses setValue, so with handleLoading true this must be called on the main thread.
            memberItemsLiveData.value = Resource.loading()
        }
        val zim = ZIMSDK
        zim.groupManager.queryGroupAllMembersFromNetwork(groupId) { memberList, _ ->
            members.clear()
            // Both this reply and the getGroupMemberList reply overwrite members, so whichever
            // arrives last decides the list.
            members.addAll(memberList ?: emptyList())
            otherMembers.clear()
            // the member list reply holds no robots (the robot list reply, ZIMRobot, carries no members)
            processQueryGroupAllMembersData()
        }
        // Loading subgroups triggers a rebuild so the tree reflects the new subgroups.
        if (needSubgroupLoad) {
            // subgroups is reassigned, not mutated, so a build already iterating the old list
            // keeps that list.
            zim.groupManager.getSubgroupList(groupId) { subgroupList, _ ->
                subgroups = (subgroupList ?: emptyList()).toMutableList()
                processQueryGroupAllMembersData()
            }
        }
        if (selectMode) {
            zim.groupManager.getGroupMemberList(groupId) { memberList, _ ->
                members.clear()
                members.addAll(memberList ?: emptyList())
                processQueryGroupAllMembersData()
            }
        }
    }

    private fun processQueryGroupAllMembersData() {
        // Counts members plus others and takes one off for the hidden current user; e.g. 10
        // members, no others and includeSelf false give 9.
        val totalCount = members.size + otherMembers.size - (if (!includeSelf) 1 else 0)
        // The first tag is made the "all" tag: it is reused if already present, otherwise a new
        // one is inserted at index 0, so repeated refreshes never add a second one.
        if (identities.isNotEmpty()) {
            val firstIdentity = identities.first()
            if (firstIdentity.isAll) {
                firstIdentity.totalCount = totalCount
            } else {
                identities.add(
                    0, ZIMGroupIdentityInfo().apply {
                        isAll = true
                        this.totalCount = totalCount
                    }
                )
            }
            // The tag whose id equals the selected one is checked, or the "all" tag when nothing
            // is selected.
            identities.forEach { identity ->
                if (selectedIdentity != null) {
                    identity.isChecked = identity.groupIdentityId == selectedIdentity!!.groupIdentityId
                } else {
                    identity.isChecked = identity.isAll
                }
            }
        }
        // Posts the identities list itself, not a copy.
        identitiesLiveData.postValue(identities)
        // Copies taken here on the calling thread keep the background build off lists that later
        // callbacks clear and refill.
        val memberSnapshot = members.toList()
        val otherSnapshot = otherMembers.toList()
        val build = ++buildCount
        viewModelScope.launch(Dispatchers.Default) {
            synchronized(this@ZIMGroupMemberViewModel) {
                // The check runs under the lock, so a build whose number was overtaken before it
                // got the lock exits without posting; a build already inside the lock finishes and
                // posts.
                if (build != buildCount) return@launch
                val items = buildMemberList(memberSnapshot, otherSnapshot)
                // memberItems always receives the initial-letter list, which search uses outside
                // select mode.
                memberItems = items.toMutableList()
                if (selectMode) {
                    val subgroupItems = buildMemberListWithSubgroups(memberSnapshot, otherSnapshot)
                    // Only headers are cached; their children lists carry the members used for
                    // toggling and subgroup search.
                    groupedItems = subgroupItems.filter { it.isGroupHeader }.toMutableList()
                    memberItemsLiveData.postValue(Resource.success(subgroupItems))
                } else {
                    memberItemsLiveData.postValue(Resource.success(items))
                }
            }
        }
    }

    /**
     * Splits members into the owner (createId), managers (managerIds) and the rest, and drops the
     * current user unless includeSelf is set. Row order is the optional @-all row, the owner,
     * managers, robots under their own header, then ordinary members in runs of equal pinyin
     * initial. Members are not sorted here, so input order decides the runs.
     */
    @WorkerThread
    fun buildMemberList(
        memberList: List<UserInfoEntry>,
        robotList: List<UserInfoEntry>
    ): List<GroupMemberItem> {
        val currentUserId = ZIMSDK.currentUserId()
        val managerList = mutableListOf<UserInfoEntry>()
        val members = mutableListOf<UserInfoEntry>()
        var groupOwner: UserInfoEntry? = null
        memberList.forEach { member ->
            if (!includeSelf && member.userId == currentUserId) {
                return@forEach
            }
            // The owner is checked first, so an owner who is also listed in managerIds appears
            // once, as the owner.
            if (member.userId == groupInfo?.createId) {
                groupOwner = member
            } else if (groupInfo?.managerIds?.contains(member.userId) == true) {
                managerList.add(member)
            } else {
                members.add(member)
            }
        }
        var tempItems = mutableListOf<GroupMemberItem>()
        val subItems = mutableListOf<GroupMemberItem>()
        if (showAllEntry) {
            // The selected identity only changes the @-all label, e.g. a tag named "A" gives
            // "@所有A"; it does not filter rows.
            if (selectedIdentity != null) {
                allMembersItem.userInfo?.trueName = "@所有" + selectedIdentity?.groupIdentityName
                subItems.add(allMembersItem)
            } else {
                allMembersItem.userInfo?.trueName = "@所有人"
                subItems.add(allMembersItem)
            }
        }
        if (groupOwner != null) {
            subItems.add(GroupMemberItem(groupOwner!!, isFixed = true))
        }
        managerList.forEach { manager ->
            subItems.add(GroupMemberItem(manager, isManager = true))
        }
        // When the @-all row is shown, the owner and managers follow it with no header.
        if (subItems.isNotEmpty()) {
            var header: String?
            if (!showAllEntry) {
                // The count uses the full input lists minus one when the current user is hidden;
                // e.g. 8 members and 2 robots with includeSelf false give "群成员 (9)".
                header = "群成员 (" + (if (includeSelf)
                    memberList.size + robotList.size
                else
                    memberList.size + robotList.size - 1) + ")"
                tempItems.add(GroupMemberItem(isGroupHeader = true, forceOpen = true, headerTitle = header))
                for (item in subItems) {
                    item.headerTitle = header
                }
            }
            tempItems.addAll(subItems)
        }
        if (robotList.isNotEmpty()) {
            tempItems.add(GroupMemberItem(isGroupHeader = true, headerTitle = "群机器人"))
            robotList.forEach { robot ->
                tempItems.add(
                    GroupMemberItem(
                        robot,
                        isRobot = true,
                        headerTitle = "群机器人"
                    )
                )
            }
        }
        // A header is emitted whenever the initial changes between neighbours. With initials A, A,
        // B: A1 starts the run, A2 joins it, and at the last index B differs, so header A with A1
        // and A2, then header B with B1, are added. An empty member list gives no letter sections.
        var last = ""
        var subList = mutableListOf<UserInfoEntry>()
        // A single member is both the first and the last index, so it is handled outside the loop,
        // where only the first-index branch would run.
        if (members.size == 1) {
            val member = members.first()
            val initial = pinyinInitial(member)
            tempItems.add(GroupMemberItem(isGroupHeader = true, headerTitle = initial))
            for (item in mutableListOf(member)) {
                tempItems.add(GroupMemberItem(userInfo = item, headerTitle = initial))
            }
        } else {
            for ((pos, member) in members.withIndex()) {
                when (pos) {
                    0 -> {
                        last = pinyinInitial(member)
                        subList.add(member)
                    }

                    // The last member closes the open run; if its initial differs, it also gets a
                    // one-member section of its own.
                    members.size - 1 -> {
                        if (last == pinyinInitial(member)) {
                            subList.add(member)
                            tempItems.add(GroupMemberItem(isGroupHeader = true, headerTitle = last))
                            for (item in subList) {
                                tempItems.add(GroupMemberItem(userInfo = item, headerTitle = last))
                            }
                        } else {
                            tempItems.add(GroupMemberItem(isGroupHeader = true, headerTitle = last))
                            for (item in subList) {
                                tempItems.add(GroupMemberItem(userInfo = item, headerTitle = last))
                            }
                            last = pinyinInitial(member)
                            subList = arrayListOf(member)
                            tempItems.add(GroupMemberItem(isGroupHeader = true, headerTitle = last))
                            for (item in subList) {
                                tempItems.add(GroupMemberItem(userInfo = item, headerTitle = last))
                            }
                        }
                    }

                    else -> {
                        if (last == pinyinInitial(member)) {
                            subList.add(member)
                        } else {
                            // When the initial changes, the finished run is emitted under its
                            // letter and a new run starts with this member.
                            val temp = last
                            tempItems.add(GroupMemberItem(isGroupHeader = true, headerTitle = last))
                            for (item in subList) {
                                tempItems.add(GroupMemberItem(userInfo = item, headerTitle = temp))
                            }
                            last = pinyinInitial(member)
                            subList = arrayListOf(member)
                        }
                    }
                }
            }
        }
        return tempItems
    }

    /**
     * Builds the select-mode rows in this order: the optional @-all row, a robot section, the
     * default subgroup, then one section per other subgroup. The default subgroup holds the owner,
     * the managers, and members whose subgroupId is the group's default id or empty. Each header
     * keeps its children and each child points to its parent. Children are emitted only under an
     * expanded header, and sections with no members are left out.
     */
    @WorkerThread
    fun buildMemberListWithSubgroups(
        memberList: List<UserInfoEntry>,
        robotList: List<UserInfoEntry>
    ): List<GroupMemberItem> {
        val currentUserId = ZIMSDK.currentUserId()
        val managerList = mutableListOf<UserInfoEntry>()
        val members = mutableListOf<UserInfoEntry>()
        var groupOwner: UserInfoEntry? = null
        memberList.forEach { member ->
            if (!includeSelf && member.userId == currentUserId) {
                return@forEach
            }
            if (member.userId == groupInfo?.createId) {
                groupOwner = member
            } else if (groupInfo?.managerIds?.contains(member.userId) == true) {
                managerList.add(member)
            } else {
                members.add(member)
            }
        }
        val tempItems = mutableListOf<GroupMemberItem>()
        if (showAllEntry) {
            allMembersItem.userInfo?.trueName = "@所有人"
            tempItems.add(allMembersItem)
        }
        val robotItems = robotList.map { GroupMemberItem(it, isRobot = true) }
        if (robotItems.isNotEmpty()) {
            val parent = GroupMemberItem(isGroupHeader = true, headerTitle = "群机器人")
            // A fixed key keeps the robot section's open state across rebuilds; the first time it
            // is seen, it is recorded as open.
            parent.key = "robot"
            if (expandedStates.containsKey(parent.key)) {
                parent.isExpanded = expandedStates[parent.key] ?: false
            } else {
                expandedStates[parent.key] = true
                parent.isExpanded = true
            }
            for (item in robotItems) {
                item.parent = parent
            }
            parent.children.addAll(robotItems)
            tempItems.add(parent)
            if (parent.isExpanded) {
                tempItems.addAll(parent.children)
            }
        }
        // When the list has no default subgroup, the owner and managers get no section in this
        // layout.
        val defaultSubgroup = subgroups.firstOrNull { it.isDefaultSubgroup }
        var subItems: MutableList<GroupMemberItem>
        if (defaultSubgroup != null) {
            subItems = mutableListOf()
            if (groupOwner != null) {
                subItems.add(GroupMemberItem(groupOwner!!, isFixed = true))
            }
            managerList.forEach { manager ->
                subItems.add(GroupMemberItem(manager, isManager = true))
            }
            members.forEach { member ->
                if (member.subgroupId == (groupInfo?.defaultSubgroupId ?: "") || member.subgroupId.isNullOrEmpty()) {
                    subItems.add(GroupMemberItem(member))
                }
            }
            val parent = GroupMemberItem(isGroupHeader = true, headerTitle = defaultSubgroup.subgroupName)
            // Keyed by subgroupId, so the open state follows the subgroup across rebuilds; like
            // the robot section, the default section opens the first time it is seen.
            parent.key = defaultSubgroup.subgroupId
            if (expandedStates.containsKey(parent.key)) {
                parent.isExpanded = expandedStates[parent.key] ?: false
            } else {
                expandedStates[parent.key] = true
                parent.isExpanded = true
            }
            for (item in subItems) {
                item.parent = parent
            }
            parent.children.addAll(subItems)
            parent.subgroup = defaultSubgroup
            if (parent.children.isNotEmpty()) {
                tempItems.add(parent)
                if (parent.isExpanded) {
                    tempItems.addAll(parent.children)
                }
            }
        }
        (subgroups.filter { !it.isDefaultSubgroup }).forEach { subgroup ->
            subItems = mutableListOf()
            // Only members with exactly this subgroupId are placed here.
            val temps = members.filter { it.subgroupId == subgroup.subgroupId }
            temps.forEach { member ->
                subItems.add(GroupMemberItem(member))
            }
            val parent = GroupMemberItem(isGroupHeader = true, headerTitle = subgroup.subgroupName)
            parent.key = subgroup.subgroupId
            // Other subgroups stay collapsed until toggled, since a missing key reads as false.
            parent.isExpanded = expandedStates[parent.key] ?: false
            for (item in subItems) {
                item.parent = parent
            }
            parent.children.addAll(subItems)
            parent.subgroup = subgroup
            if (parent.children.isNotEmpty()) {
                tempItems.add(parent)
                if (parent.isExpanded) {
                    tempItems.addAll(parent.children)
                }
            }
        }
        return tempItems
    }

    fun selectIdentity(info: ZIMGroupIdentityInfo) {
        // Choosing the "all" tag clears the selection; the rebuild then re-checks the tags and
        // relabels the @-all row.
        selectedIdentity = if (info.isAll) null else info
        processQueryGroupAllMembersData()
    }

    fun filterSubgroups(keyword: String?): List<GroupMemberItem> {
        // Search state is rebuilt from scratch for each query.
        searchExpandedStates.clear()
        matchedHeaders.clear()
        val filteredList: MutableList<GroupMemberItem> = mutableListOf()
        for (parent in groupedItems) {
            // A subgroup whose name matches lists all its members, and it opens only if some
            // member also matches. Robot headers have no subgroup, so only their matching members
            // count.
            if (matchesSubgroupKeyword(keyword, parent.subgroup)) {
                val hasMatch = parent.children.any { matchesKeyword(keyword, it.userInfo) }
                searchExpandedStates[parent.key] = hasMatch
                parent.isSearchExpanded = hasMatch
                parent.searchChildren.clear()
                parent.searchChildren.addAll(parent.children)
                matchedHeaders.add(parent)
                filteredList.add(parent)
                if (parent.isSearchExpanded) {
                    filteredList.addAll(parent.searchChildren)
                }
            } else {
                // Otherwise only matching members are kept and the header is shown open; headers
                // with no match are dropped.
                val matchedChildren =
                    parent.children.filter { matchesKeyword(keyword, it.userInfo) }
                if (matchedChildren.isNotEmpty()) {
                    searchExpandedStates[parent.key] = true
                    parent.isSearchExpanded = true
                    parent.searchChildren.clear()
                    parent.searchChildren.addAll(matchedChildren)
                    matchedHeaders.add(parent)
                    filteredList.add(parent)
                    if (parent.isSearchExpanded) {
                        filteredList.addAll(parent.searchChildren)
                    }
                }
            }
        }
        return filteredList
    }

    fun filterMembers(keyword: String?): List<GroupMemberItem> {
        val filteredList: MutableList<GroupMemberItem> = mutableListOf()
        var currentSubgroup: GroupMemberItem? = null
        val currentChildren: MutableList<GroupMemberItem> = mutableListOf()
        var count = 0
        for (item in memberItems) {
            // The @-all row and the owner are never search results.
            if (item.isAllItem || item.isFixed) {
                continue
            }
            // Each header starts a new section, and the previous section is emitted, header first,
            // only if it had a match. Rows before any header, such as managers when the @-all row
            // is shown, are emitted with no header.
            if (item.isGroupHeader) {
                if (currentChildren.isNotEmpty()) {
                    if (currentSubgroup != null) {
                        filteredList.add(currentSubgroup)
                    }
                    filteredList.addAll(currentChildren)
                }
                currentChildren.clear()
                currentSubgroup = item
            } else {
                val matches = matchesKeyword(keyword, item.userInfo!!)
                if (matches) {
                    currentChildren.add(item)
                    count++
                }
            }
        }
        if (currentChildren.isNotEmpty()) {
            if (currentSubgroup != null) {
                filteredList.add(currentSubgroup)
            }
            filteredList.addAll(currentChildren)
        }
        // count covers matches in every section; e.g. 2 matching managers and 3 matching members
        // give "群成员 (5)", provided the first emitted row is the forceOpen header.
        if (filteredList.isNotEmpty()) {
            val firstItem = filteredList.first()
            if (firstItem.forceOpen) {
                // 用带搜索结果数量的标题替换原来的群成员标题
                filteredList.removeFirst()
                filteredList.add(
                    0,
                    GroupMemberItem(isGroupHeader = true, forceOpen = true, headerTitle = "群成员 ($count)")
                )
            }
        }
        return filteredList
    }

    fun search(keyword: String?) {
        // A null or empty keyword posts an empty list rather than the full list.
        if (keyword.isNullOrEmpty()) {
            searchResultsLiveData.postValue(Resource.success(arrayListOf()))
            return
        }
        // Select mode searches the subgroup headers; otherwise the initial-letter list is
        // searched.
        val result = if (!selectMode) {
            filterMembers(keyword)
        } else {
            filterSubgroups(keyword)
        }
        searchResultsLiveData.postValue(Resource.success(result))
    }

    fun toggleGroup(info: GroupMemberItem) {
        // Only select mode has collapsible headers; taps on member rows are ignored.
        if (!selectMode) {
            return
        }
        if (info.isGroupHeader) {
            // A missing key reads as closed, so the first toggle of an untracked header opens it.
            expandedStates[info.key] = !(expandedStates[info.key] ?: false)
        } else {
            return
        }
        val filteredList: MutableList<GroupMemberItem> = mutableListOf()
        // The visible list is reassembled from the cached headers, with no new build.
        if (showAllEntry) {
            allMembersItem.userInfo?.trueName = "@所有人"
            filteredList.add(allMembersItem)
        }
        for (parentItem in groupedItems) {
            parentItem.isExpanded = expandedStates[parentItem.key] ?: false
            filteredList.add(parentItem)
            if (parentItem.isExpanded) {
                filteredList.addAll(parentItem.children)
            }
        }
        memberItemsLiveData.postValue(Resource.success(filteredList))
    }

    fun toggleSearchGroup(info: GroupMemberItem) {
        if (!selectMode) {
            return
        }
        if (info.isGroupHeader) {
            searchExpandedStates[info.key] = !(searchExpandedStates[info.key] ?: false)
        } else {
            return
        }
        val filteredList: MutableList<GroupMemberItem> = mutableListOf()
        // Only headers kept by the last filterSubgroups call are listed, each with its filtered
        // searchChildren.
        for (parentItem in matchedHeaders) {
            val expanded = searchExpandedStates[parentItem.key] ?: false
            parentItem.isSearchExpanded = expanded
            filteredList.add(parentItem)
            if (parentItem.isSearchExpanded) {
                filteredList.addAll(parentItem.searchChildren)
            }
        }
        searchResultsLiveData.postValue(Resource.success(filteredList))
    }
}
