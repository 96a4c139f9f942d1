package com.brivitro.zbox.sso

import cache.CacheSDK
import callbacks.FaceCallback
import com.brivitro.database.entry.UserEntry
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.bean.UserInfo
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import config.UrlConfig

/**
 * The signed-in user: the cached user entry, its profile from the sign-in service, and the TOTP secret.
 */
class SsoUserManager private constructor() {

    private var profileEditable = false

    fun getCurrentUser(): UserEntry? = SSOSdk.getAccountManager().getCurrentUser()

    fun getUserEntry(): UserEntry? = getCurrentUser()

    fun getUserInfo(): UserEntry? = getCurrentUser()

    fun getUserId(): String = SSOSdk.getAccountManager().userId

    fun getUserCode(): String = getCurrentUser()?.userCode.orEmpty()

    fun isProfileEditable(): Boolean = profileEditable

    fun setProfileEditable(editable: Boolean) {
        profileEditable = editable
    }

    fun setTotpSecret(secret: String?) {
        CacheSDK.cache.putCache("totp_secret", secret)
    }

    /** Fetches a user's profile; the reply is cached under the user id before the callback runs. */
    fun fetchUserInfo(userId: String, callback: ((UserInfo?, SSOApiException?) -> Unit)?) {
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        SSONetwork.get(UrlConfig.getUserInfoUrl(), params = params, callback = LoadUserInfoCallback(userId, callback))
    }

    /** Re-reads the signed-in user from the sign-in service and stores it. */
    fun refreshUserInfo() {
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), null)
    }

    fun checkUserStatus(userId: String, callback: FaceCallback<Boolean>) {
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        SSONetwork.get(UrlConfig.getUserStatusUrl(), params = params) { result: String?, ex: SSOApiException? ->
            if (result != null && result.isNotEmpty()) {
                callback.onSuccess(result.toBoolean())
            } else {
                callback.onFail(ex?.msg ?: "")
            }
        }
    }

    /** Drops the cached user (on logout). */
    fun clearUser() {
        UserStore.getInstance().clearUser()
    }

    companion object {
        private val instance = SsoUserManager()

        @JvmStatic
        fun getInstance(): SsoUserManager = instance
    }
}
