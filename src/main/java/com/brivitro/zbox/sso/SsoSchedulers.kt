package com.brivitro.zbox.sso

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Where the account service's requests run: off the main thread, on the IO pool. */
object SsoSchedulers {
    @JvmField
    val background: Scheduler = Schedulers.io()
}
