package com.brivitro.zbox.account

import io.reactivex.functions.Consumer

/** The title bar's back action closes the page. */
class ClickSubscriber(private val activity: RebindPhoneActivity) : Consumer<Any> {

    override fun accept(click: Any) {
        activity.finish()
    }
}
