/*
 * Batch lookups over the IM managers that report through a ResultCallback. Users are fetched one
 * by one, and a shared counter fires the callback when the last answer comes in. Groups come in
 * one cache query. Both answer at once with an empty list for an empty id list.
 */
package com.brivitro.chat.search

import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.manager.ZIMGroupManager
import com.brivitro.framework.zim.sdk.manager.ZIMUserManager

/** Profiles of the given users (cache, else server); the ones that could not be had are left out. */
fun ZIMUserManager.getUserInfos(userIds: List<String>, callback: ResultCallback<MutableList<UserInfoEntry>>) {
    // A snapshot, so a later change to the caller's list cannot alter the count.
    val ids = userIds.toList()
    if (ids.isEmpty()) {
        callback.onSuccess(mutableListOf())
        return
    }
    val found = mutableListOf<UserInfoEntry>()
    // Answers can arrive in any order. When the count reaches 0 the callback fires once, with the
    // users that were found.
    var pending = ids.size
    ids.forEach { id ->
        getUserInfo(id) { user, _ ->
            synchronized(found) {
                // A user with no answer is dropped, not reported as an error, and still counts
                // down.
                user?.let { found.add(it) }
                pending--
                if (pending == 0) callback.onSuccess(found)
            }
        }
    }
}

/** Groups stored in the local database. */
fun ZIMGroupManager.getGroupInfos(groupIds: List<String>, callback: ResultCallback<MutableList<GroupInfoEntry>>) {
    if (groupIds.isEmpty()) {
        callback.onSuccess(mutableListOf())
        return
    }
    // An error code that is not a number becomes -1.
    queryGroupFromCache(groupIds.toList()) { groups, e ->
        if (e != null) callback.onError(e.code.toIntOrNull() ?: -1, e.msg) else callback.onSuccess(groups?.toMutableList())
    }
}
