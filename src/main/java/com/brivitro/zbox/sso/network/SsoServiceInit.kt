/*
 * Builds a Retrofit ApiService whose OkHttp client passes every request through TokenInterceptor.
 * The interceptor picks the token from the account manager and strips the local temp-user flag
 * before the request goes out. SsoApiService creates one lazily and sets that flag on the
 * one-time-secret request.
 */
package com.brivitro.zbox.sso.network

import com.brivitro.zbox.sso.sdk.SSOSdk
import config.UrlConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the sign-in service's Retrofit client. Each request carries the signed-in user's access token; the
 * local header "header_local_is_temp_user" (true) swaps in the temporary token and is not sent on.
 */
class SsoServiceInit {

    fun createService(): ApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(TokenInterceptor())
            .build()
        // Retrofit rejects a base URL without a trailing slash; calls that pass a full @Url
        // replace it anyway.
        return Retrofit.Builder()
            .baseUrl(UrlConfig.getBaseUrl() + "/")
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    internal class TokenInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            // HeaderMap sends the Boolean as "true" or "false"; a missing header means the regular
            // access token.
            val isTempUser = request.header(TEMP_USER_HEADER)?.toBoolean() ?: false
            val builder = request.newBuilder().removeHeader(TEMP_USER_HEADER)
            // A token the caller already set wins, and an empty token adds no header.
            if (request.header("X-Access-Token") == null) {
                val accountManager = SSOSdk.getAccountManager()
                val token = if (isTempUser) accountManager.accessTokenSuffix else accountManager.getAccessToken()
                if (token.isNotEmpty()) builder.header("X-Access-Token", token)
            }
            return chain.proceed(builder.build())
        }
    }

    companion object {
        const val TEMP_USER_HEADER = "header_local_is_temp_user"
    }
}
