package com.brivitro.zbox.setting

import com.brivitro.zbox.sso.UserStore
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import logging.Logger2

/** Takes the stored avatar into the signed-in user entry when it differs (the avatar sync of the gesture login). */
object GestureLoginSubscriber : Observer<String> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(avatar: String) {
        val user = UserStore.getInstance().getUser() ?: return
        if (user.avatar != avatar) {
            user.avatar = avatar
            UserStore.getInstance().saveUser(user)
        }
    }

    override fun onError(e: Throwable) {
        Logger2.warn("ZBoxSsoGestureLoginVM sync " + e.message)
    }

    override fun onComplete() {}
}
