package com.brivitro.zbox.sso.network

import com.brivitro.zbox.sso.bean.WifiAuthPermission
import com.brivitro.zbox.sso.bean.WifiLoginBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * The intranet Wi-Fi portal's calls: the first request, the device-address page, the permission of an address and
 * the sign-in with the user's token (on the IO scheduler). With the setting `zbox.server` (the stub server) the
 * portal's fixed address and the public site the fallback pings stand in at that server, under /portal and /public.
 */
object WifiAuthService {
    private const val PORTAL = "http://10.10.9.2"
    private val STAND_INS = mapOf("10.10.9.2" to "portal", "m.baidu.com" to "public")

    private interface Api {
        @GET
        fun get(@Url url: String): Observable<Response<ResponseBody>>

        @GET
        fun permission(@Url url: String, @Query("ip") ip: String): Observable<WifiAuthPermission>

        @POST
        fun login(@Url url: String, @Body body: Map<String, String>): Observable<WifiLoginBean>

        @GET
        fun check(@Url url: String, @Query("ip") ip: String): Observable<WifiLoginBean>
    }

    private class StandInInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val server = System.getProperty("zbox.server")?.takeIf { it.isNotEmpty() }
            val prefix = STAND_INS[request.url().host()]
            if (server == null || prefix == null) return chain.proceed(request)
            val url = HttpUrl.get(server.trimEnd('/') + "/" + prefix + request.url().encodedPath()).newBuilder()
                .encodedQuery(request.url().encodedQuery()).build()
            return chain.proceed(request.newBuilder().url(url).build())
        }
    }

    private val api: Api by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(StandInInterceptor())
            .addInterceptor(SsoServiceInit.TokenInterceptor())
            .build()
        Retrofit.Builder().baseUrl("$PORTAL/").client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build().create(Api::class.java)
    }

    fun request(url: String): Observable<Response<ResponseBody>> = api.get(url)

    /** The portal's address page: it sends the device on to an address that names the device's IP. */
    fun requestAuthInfo(ip: String): Observable<Response<ResponseBody>> = api.get("http://$ip/info")

    fun requestAuthPermission(ip: String): Observable<WifiAuthPermission> = api.permission("$PORTAL/permission", ip)

    fun requestWifiLogin(ip: String): Observable<WifiLoginBean> =
        api.login("http://$ip/login", mapOf("open_id" to SSOSdk.getAccountManager().getOpenid()))

    /** The old portal's check of a device address. */
    fun checkOldAuth(userIp: String): Observable<WifiLoginBean> = api.check("$PORTAL/check", userIp)
}
