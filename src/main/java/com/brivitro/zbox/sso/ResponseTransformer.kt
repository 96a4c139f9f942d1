package com.brivitro.zbox.sso

import com.brivitro.zbox.sso.exception.ApiException
import com.brivitro.zbox.sso.exception.BaseResponse
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import com.brivitro.zbox.sso.network.SsoServiceInit
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The common step of the account-service calls made with RxJava: the call runs on the IO scheduler, and a reply
 * envelope (BaseResponse) that is no business success becomes an ApiException.
 */
object ResponseTransformer {

    /** The scheduler the calls run on. */
    @JvmField
    val scheduler: Scheduler = Schedulers.io()

    /** The HTTP client of the account-service calls (the signed-in user's token is added), for requests built by hand. */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS).addInterceptor(SsoServiceInit.TokenInterceptor()).build()
    }

    @JvmStatic
    fun <T : Any> transformer(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(scheduler).map { value ->
            if (value is BaseResponse && !value.isBizOK) throw ApiException(value)
            value
        }
    }
}
