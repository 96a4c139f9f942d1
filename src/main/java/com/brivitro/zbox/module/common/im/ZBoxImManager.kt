package com.brivitro.zbox.module.common.im

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.network.core.ZIMApiException

/**
 * The app's way to the IM users: a user's profile (from the IM cache, else the IM service), answered on the main
 * thread.
 */
object ZBoxImManager {

    @JvmStatic
    fun getUserInfo(userId: String, callback: (UserInfoEntry?, ZIMApiException?) -> Unit) {
        ZIMSDK.userManager().getUserInfo(userId, callback)
    }

    /** The phone numbers a call to the user can dial (from the user's profile; empty when there is none). */
    @JvmStatic
    fun fetchUserAccount(userId: String, callback: (List<String>?, ZIMApiException?) -> Unit) {
        getUserInfo(userId) { user, error ->
            callback(user?.let { listOfNotNull(it.mobile).filter { number -> number.isNotEmpty() } }, error)
        }
    }

    /** Calls the user: the dialer with the user's first number; then onCalled. Nothing when the user has none. */
    @JvmStatic
    fun callUser(userId: String, onCalled: () -> Unit) {
        fetchUserAccount(userId) { numbers, _ ->
            val number = numbers?.firstOrNull() ?: return@fetchUserAccount
            val context = appcontext.AppContextHolder.getContext()
            context.startActivity(
                android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:$number"))
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            onCalled()
        }
    }

    /** Starts a call to the user (the dialer with the user's first number); done is called when it is under way or cannot be. */
    @JvmStatic
    fun startCall(userId: String, done: () -> Unit) {
        fetchUserAccount(userId) { numbers, _ ->
            numbers?.firstOrNull()?.let { number ->
                appcontext.AppContextHolder.getContext().startActivity(
                    android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:$number"))
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            done()
        }
    }
}
