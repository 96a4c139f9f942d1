/*
 * Saves the signed-in user entry as JSON under "cur_user" in the SDK cache. Reads go through the
 * account manager instead, and each save and clear then marks the manager's user info dirty.
 */
package com.brivitro.zbox.sso

import cache.CacheSDK
import com.brivitro.database.entry.UserEntry
import com.brivitro.zbox.sso.sdk.SSOSdk
import json.JsonUtil2

/**
 * Keeps the signed-in user entry in the SDK cache ("cur_user"), where AccountManager.getCurrentUser reads it.
 */
class UserStore private constructor() {

    fun saveUser(user: UserEntry?) {
        CacheSDK.cache.putCache("cur_user", if (user == null) "" else JsonUtil2.toJson(user))
        SSOSdk.getAccountManager().markUserInfoDirty()
    }

    fun getUser(): UserEntry? = SSOSdk.getAccountManager().getCurrentUser()

    fun clearUser() {
        CacheSDK.cache.putCache("cur_user", "")
        // Also drops the account manager's in-memory copy of the user, not just the cached JSON.
        SSOSdk.getAccountManager().cachedUser = null
        SSOSdk.getAccountManager().markUserInfoDirty()
    }

    companion object {
        private val instance = UserStore()

        @JvmStatic
        fun getInstance(): UserStore = instance
    }
}
