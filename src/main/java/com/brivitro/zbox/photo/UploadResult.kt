package com.brivitro.zbox.photo

import androidx.lifecycle.MutableLiveData
import com.brivitro.zbox.sso.sdk.SSOSdk
import io.reactivex.functions.Consumer

/** An uploaded avatar: the signed-in user's cached account takes the new address, and the page hears true. */
class UploadResult(private val vm: PhotoVM, private val liveData: MutableLiveData<Boolean>) : Consumer<String> {
    override fun accept(avatar: String) {
        SSOSdk.getUserManager().getUserId().toLongOrNull()?.let { vm.updateTenantAvatar(avatar, it) }
        liveData.value = true
    }
}
