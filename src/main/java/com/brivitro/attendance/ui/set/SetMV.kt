package com.brivitro.attendance.ui.set

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.base.utils.ToastUtils
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.SettingCommonWorkRemindBody
import com.brivitro.zbox.sso.exception.ApiException
import com.brivitro.zbox.sso.exception.BaseResponse
import com.brivitro.zbox.sso.network.ApiClient
import consumer.ErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The view model of the attendance reminder pages (AddRemindActivity, EditRemindActivity): saves a work reminder
 * (a new one has id 0) and tells whether the server took it; a refusal shows the server's message.
 */
class SetMV : BaseViewModel() {

    val saveRemindResult = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    fun saveWorkRemind(body: SettingCommonWorkRemindBody) {
        disposables.add(ApiClient.getInstance().saveWorkRemind(body)
            .compose(ResponseTransformer.transformer<BaseResponse>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saveRemindResult.value = true }, object : ErrorConsumer<Throwable>() {
                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                    saveRemindResult.value = false
                }
            }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
