package com.brivitro.home.todo

import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.TodoDataBean
import config.UrlConfig
import io.reactivex.Observable
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The todo service (on the sign-in service's host, with the signed-in user's token): the lists by type, search,
 * mark read, an action's page address, running an action, finishing a todo. The code names no paths; these are
 * chosen under api/v1/todo/.
 */
interface TodoApi {
    @GET("api/v1/todo/list")
    fun list(@Query("type") type: Int, @Query("appId") appId: String?, @Query("page") page: Int): Observable<TodoDataBean>

    @GET("api/v1/todo/search")
    fun search(@Query("keyword") keyword: String, @Query("page") page: Int): Observable<TodoDataBean>

    @FormUrlEncoded
    @POST("api/v1/todo/read")
    fun markRead(@Field("id") id: String): Observable<Map<String, Any?>>

    @GET("api/v1/todo/action/url")
    fun actionUrl(@Query("id") id: String): Observable<Map<String, Any?>>

    @FormUrlEncoded
    @POST("api/v1/todo/action")
    fun execute(@Field("id") id: String, @Field("value") value: String?): Observable<Map<String, Any?>>

    @FormUrlEncoded
    @POST("api/v1/todo/finish")
    fun finish(@Field("id") id: String): Observable<Map<String, Any?>>

    companion object {
        fun create(): TodoApi = Retrofit.Builder()
            .baseUrl(UrlConfig.getBaseUrl() + "/")
            .client(ResponseTransformer.client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TodoApi::class.java)

        /** The service's reason for a refused call ("message" of its reply), else a plain one. */
        fun reason(error: Throwable): String {
            if (error is HttpException) {
                val body = error.response()?.errorBody()?.string()
                val message = body?.let { runCatching { org.json.JSONObject(it).optString("message") }.getOrNull() }
                if (!message.isNullOrEmpty()) return message
            }
            return "网络异常，请稍后重试"
        }
    }
}
