package com.brivitro.chat.schedule.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.network.ApiClient
import rx.RxSchedulers

/**
 * Checks picked members against their meetings: the names of those who already have a meeting in the time of the
 * schedule (the schedule being edited, workPlanId, not counted), or the check's error.
 */
class ScheduleMemberMeetingCheckVM : BaseViewModel() {

    private val conflictMembers = MutableLiveData<List<String>>()
    private val checkError = MutableLiveData<String>()

    fun getConflictMembers(): LiveData<List<String>> = conflictMembers

    fun getCheckError(): LiveData<String> = checkError

    fun checkMeetingConflict(userIds: List<String>, startTime: Long, endTime: Long, workPlanId: String?) {
        progressShow.value = true
        val body = mapOf("user_ids" to userIds, "start_time" to startTime, "end_time" to endTime, "work_plan_id" to workPlanId)
        addDisposable(ApiClient.getInstance().checkMeetingConflict(body)
            .subscribeOn(ResponseTransformer.scheduler)
            .observeOn(RxSchedulers.mainThread())
            .doFinally { progressShow.value = false }
            .subscribe({ conflictMembers.value = it }, { checkError.value = it.message ?: "" }))
    }
}
