package com.brivitro.chat.schedule.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.base.utils.ToastUtils
import com.brivitro.chat.schedule.model.WorkPlanVO
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.QueryAnswerDataResp
import com.brivitro.zbox.sso.bean.ScheduleDetailsBean
import com.brivitro.zbox.sso.network.ApiClient
import rx.RxSchedulers

/**
 * The details of one schedule (workPlanId) from the schedule service: the schedule, the members' answers, and what
 * its caller does with it (invite members, cancel it, make its meeting group, share it). Failures are toasted.
 */
class ScheduleDetailsVM : BaseViewModel() {

    private var workPlanId = ""
    private var userId: String? = null
    private val scheduleDetails = MutableLiveData<ScheduleDetailsBean>()
    private val showContentEvent = MutableLiveData<Any?>()
    private val finishEvent = MutableLiveData<Any?>()
    private val answerData = MutableLiveData<QueryAnswerDataResp>()

    fun setWorkPlanId(id: String) {
        workPlanId = id
    }

    fun getWorkPlanId(): String = workPlanId

    /** The user looking at the schedule. */
    fun setUserId(id: String?) {
        userId = id
    }

    fun getScheduleDetails(): LiveData<ScheduleDetailsBean> = scheduleDetails

    /** Fires when the schedule has come: the page shows it in place of the empty view. */
    fun getShowContentEvent(): LiveData<Any?> = showContentEvent

    /** Fires when the schedule was cancelled: the page closes. */
    fun getFinishEvent(): LiveData<Any?> = finishEvent

    /** The members' answers; all three lists null when they could not be had. */
    fun getAnswerData(): LiveData<QueryAnswerDataResp> = answerData

    fun loadScheduleDetails() {
        addDisposable(ApiClient.getInstance().getScheduleDetails(workPlanId)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                scheduleDetails.value = it
                showContentEvent.value = it
            }, { ToastUtils.show(it.message) }))
    }

    fun loadAnswerData() {
        addDisposable(ApiClient.getInstance().queryAnswerData(workPlanId)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ answerData.value = it }, { answerData.value = QueryAnswerDataResp(null, null, null) }))
    }

    /** Invites the users, then shows the schedule and answers as they are now. */
    fun addMembers(userIds: List<String>) {
        if (userIds.isEmpty()) return
        progressShow.value = true
        addDisposable(ApiClient.getInstance().addScheduleMembers(mapOf("work_plan_id" to workPlanId, "user_ids" to userIds))
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .doFinally { progressShow.value = false }
            .subscribe({
                loadScheduleDetails()
                loadAnswerData()
            }, { ToastUtils.show(it.message) }))
    }

    fun cancelSchedule() {
        progressShow.value = true
        addDisposable(ApiClient.getInstance().cancelSchedule(workPlanId)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .doFinally { progressShow.value = false }
            .subscribe({ finishEvent.value = it }, { ToastUtils.show(it.message) }))
    }

    /** The meeting group of the schedule's members: its id once made. */
    fun createTeam(): LiveData<String> {
        val team = MutableLiveData<String>()
        progressShow.value = true
        addDisposable(ApiClient.getInstance().createScheduleTeam(workPlanId)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .doFinally { progressShow.value = false }
            .subscribe({ team.value = it }, { ToastUtils.show(it.message) }))
        return team
    }

    /** The schedule as text to share: its name, time and place. */
    fun getShareContent(): LiveData<String> {
        val content = MutableLiveData<String>()
        scheduleDetails.value?.let {
            val text = StringBuilder("日程：").append(it.name.orEmpty())
                .append("\n时间：").append(WorkPlanVO.getStartDateTimeForContact(it.startDate, it.startTime, it.endDate, it.endTime))
            if (!it.place.isNullOrEmpty()) text.append("\n地点：").append(it.place)
            content.value = text.toString()
        }
        return content
    }
}
