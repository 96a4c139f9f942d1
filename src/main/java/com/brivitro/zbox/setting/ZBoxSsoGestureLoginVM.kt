/*
 * Looks up the stored avatar for the logged-in user and, when both the id and the avatar exist,
 * hands the avatar to GestureLoginSubscriber on ResponseTransformer.scheduler, never on the main
 * thread.
 */
package com.brivitro.zbox.setting

import android.annotation.SuppressLint
import io.reactivex.Observable
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.Logger2
import store.AvatarStore

class ZBoxSsoGestureLoginVM : BaseViewModel() {

    @SuppressLint("CheckResult")
    fun syncAvatar() {
        try {
            val userId = SSOSdk.getUserManager().getUserId()
            val avatar = AvatarStore.getInstance().query(userId)
            if (userId.isEmpty() || avatar == null) {
                return
            }
            Observable.just(avatar)
                    .subscribeOn(ResponseTransformer.scheduler)
                    .observeOn(ResponseTransformer.scheduler)
                    .subscribe(GestureLoginSubscriber)
        } catch (e: Exception) {
            // Only exceptions thrown while building or subscribing, such as from the user manager
            // or the avatar store, are logged as warnings.
            Logger2.warn(("ZBoxSsoGestureLoginVM e " + e.message))
        }
    }
}
