package com.brivitro.zbox.sso.network

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The sign-in service's two call shapes: any URL, its query, its headers, and for POST a JSON body. The reply is
 * read as text.
 */
interface ApiService {

    @GET
    fun get(
        @Url url: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>?,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>?
    ): Call<String>

    @POST
    fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>?,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>?,
        @Body body: RequestBody
    ): Call<String>
}
