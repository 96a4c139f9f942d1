/*
 * Loads the call history for one history type from ApiClient and publishes it through LiveData. A
 * separate message LiveData reports failures. The history type decides which callType filter goes
 * to the server.
 */
package com.brivitro.chat.media.history

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.VideoHistoryBean
import com.brivitro.zbox.sso.network.ApiClient
import rx.RxSchedulers

/**
 * The call history of one history type (PhoneHistoryFragment.TYPE_MEETING: meetings, TYPE_RECENT_CALL: calls), or
 * the message of a failed load.
 */
class PhoneHistoryVM : BaseViewModel() {

    @JvmField
    val histories = MutableLiveData<List<VideoHistoryBean>>()

    /**
     * Set only when a load fails; a successful load does not clear it.
     */
    @JvmField
    val message = MutableLiveData<String>()

    fun loadHistory(historyType: Int) {
        // TYPE_MEETING maps to AUDIO_MEETING and TYPE_RECENT_CALL to AUDIO_CALL. Any other value
        // gives null, which is passed to getVideoHistory as is.
        val callType = when (historyType) {
            PhoneHistoryFragment.TYPE_MEETING -> "AUDIO_MEETING"
            PhoneHistoryFragment.TYPE_RECENT_CALL -> "AUDIO_CALL"
            else -> null
        }
        // Results are delivered on the main thread, so LiveData.value can be set directly. A
        // failure leaves histories unchanged.
        addDisposable(ApiClient.getInstance().getVideoHistory(callType)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ histories.value = it }, { message.value = "加载失败，请下拉重试" }))
    }
}
