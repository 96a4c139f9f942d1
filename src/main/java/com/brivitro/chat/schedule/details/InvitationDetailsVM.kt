package com.brivitro.chat.schedule.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.QueryAnswerDataResp
import com.brivitro.zbox.sso.network.ApiClient
import rx.RxSchedulers

/** The members of one schedule (workPlanId) by their answer to its invitation, from the schedule service. */
class InvitationDetailsVM : BaseViewModel() {

    private var workPlanId = ""
    private val answerData = MutableLiveData<QueryAnswerDataResp>()
    private val error = MutableLiveData<String>()

    fun setWorkPlanId(id: String) {
        workPlanId = id
    }

    fun answerDataLiveData(): LiveData<QueryAnswerDataResp> = answerData

    /** Why the answers could not be had. */
    fun errorLiveData(): LiveData<String> = error

    fun loadData() {
        addDisposable(ApiClient.getInstance().queryAnswerData(workPlanId)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ answerData.value = it }, { error.value = it.message ?: "" }))
    }
}
