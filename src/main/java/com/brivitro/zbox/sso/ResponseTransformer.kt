package com.brivitro.zbox.sso

import com.brivitro.zbox.sso.exception.ApiException
import com.brivitro.zbox.sso.exception.BaseResponse
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The common step of the account-service calls made with RxJava: the call runs on the IO scheduler, and a reply
 * envelope (BaseResponse) that is no business success becomes an ApiException.
 */
object ResponseTransformer {

    /** The scheduler the calls run on. */
    @JvmField
    val scheduler: Scheduler = Schedulers.io()

    @JvmStatic
    fun <T : Any> transformer(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(scheduler).map { value ->
            if (value is BaseResponse && !value.isBizOK) throw ApiException(value)
            value
        }
    }
}
