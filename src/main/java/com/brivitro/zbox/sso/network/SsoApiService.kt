package com.brivitro.zbox.sso.network

import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.StatusBean
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.exception.ApiException
import com.google.gson.Gson
import config.UrlConfig
import io.reactivex.Observable
import retrofit2.Call

/**
 * The sign-in service's one-time-code calls as Rx streams (through ResponseTransformer: IO scheduler, a reply that
 * is no business success fails with ApiException): check a code, issue a new secret.
 */
class SsoApiService private constructor() {
    private val service: ApiService by lazy { SsoServiceInit().createService() }
    private val gson = Gson()

    fun verifyTotp(code: String): Observable<StatusBean> =
        call(StatusBean::class.java) { service.get(UrlConfig.getTotpTestUrl(), mapOf("totp" to code), emptyMap()) }

    fun requestTotp(isTempUser: Boolean): Observable<TotpBean> = call(TotpBean::class.java) {
        service.get(UrlConfig.getTotpSecretUrl(), emptyMap(), mapOf(SsoServiceInit.TEMP_USER_HEADER to isTempUser))
    }

    private fun <T : Any> call(type: Class<T>, request: () -> Call<String>): Observable<T> = Observable.fromCallable {
        val response = request().execute()
        val body = response.body() ?: response.errorBody()?.string()
        gson.fromJson(body, type) ?: throw ApiException("empty_body", "返回的内容不完整")
    }.compose(ResponseTransformer.transformer())

    companion object {
        private val instance = SsoApiService()

        @JvmStatic
        fun getInstance(): SsoApiService = instance
    }
}
