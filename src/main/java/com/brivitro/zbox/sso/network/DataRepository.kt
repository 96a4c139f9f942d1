package com.brivitro.zbox.sso.network

import com.brivitro.zbox.sso.sdk.SSOSdk
import io.reactivex.Observable

/**
 * The account screens' calls (rebinding the mobile number), made through ApiClient on the sign-in service's host
 * with the signed-in user's token. The replies are read as given; callers run them through ResponseTransformer.
 * The account pages' fill content (their top and bottom strips) names the signed-in user.
 */
class DataRepository private constructor(private val api: ApiClient) {

    /** Asks the server to send the rebind SMS code to the new number; emits the server's reply text. */
    fun rebindMobile(mobile: String?): Observable<String> =
        api.rebindMobile(mapOf("mobile_phone" to mobile))

    /** The signed-in user's name and id, or "" when no one is signed in. */
    fun getFillContent(): String =
        if (SSOSdk.isLoggedIn()) "${SSOSdk.getUserName()} ${SSOSdk.getUserId()}".trim() else ""

    companion object {
        private val repository: DataRepository by lazy { DataRepository(ApiClient.getInstance()) }

        @JvmStatic
        fun getInstance(): DataRepository = repository
    }
}
