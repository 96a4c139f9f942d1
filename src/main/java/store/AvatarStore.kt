package store

import cache.CacheSDK
import com.brivitro.zbox.sso.bean.TenantUserBean
import json.JsonUtil2

/**
 * The users' avatars as the device last stored them: the accounts of the signed-in phone as cached at sign-in
 * ("tenant_add_list"), which the photo page updates after an avatar upload.
 */
class AvatarStore private constructor() {

    /** The stored avatar address of [userId]; null when the user or an avatar is not stored. */
    fun query(userId: String): String? {
        val users = JsonUtil2.fromJsonList(CacheSDK.cache.getAsString("tenant_add_list"), TenantUserBean::class.java)
        return users?.firstOrNull { it.user_id == userId }?.avatar?.takeIf { it.isNotEmpty() }
    }

    companion object {
        private val store = AvatarStore()

        @JvmStatic
        fun getInstance(): AvatarStore = store
    }
}
