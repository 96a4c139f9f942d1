package com.brivitro.zbox.sso.network

import io.reactivex.Observable

/**
 * The account screens' calls (rebinding the mobile number), made through ApiClient on the sign-in service's host
 * with the signed-in user's token. The replies are read as given; callers run them through ResponseTransformer.
 */
class DataRepository private constructor(private val api: ApiClient) {

    /** Asks the server to send the rebind SMS code to the new number; emits the server's reply text. */
    fun rebindMobile(mobile: String?): Observable<String> =
        api.rebindMobile(mapOf("mobile_phone" to mobile))

    companion object {
        private val repository: DataRepository by lazy { DataRepository(ApiClient.getInstance()) }

        @JvmStatic
        fun getInstance(): DataRepository = repository
    }
}
