package com.brivitro.chat.media.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bus.RxBus
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.zbox.module.common.im.ZBoxImManager
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.VideoHistoryBean
import com.brivitro.zbox.sso.network.ApiClient
import rx.RxSchedulers

/**
 * The details of a call history record: the records of the same call (call type and users), the users of a
 * meeting, and deleting the record (the history pages reload on KEY_VIDEOPHONE_HISTORY_CHANGED).
 */
class VideoPhoneDetailsVM : BaseViewModel() {

    private val recordList = MutableLiveData<List<VideoHistoryBean>>()
    private val meetingUserList = MutableLiveData<MutableList<UserInfoEntry>>()
    val deleted = MutableLiveData<Boolean>()

    fun getRecordList(): LiveData<List<VideoHistoryBean>> = recordList

    fun getMeetingUserList(): LiveData<MutableList<UserInfoEntry>> = meetingUserList

    fun loadDetails(id: Long, callType: String?) {
        addDisposable(ApiClient.getInstance().getVideoHistoryDetails(id, callType)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ recordList.value = it }, { recordList.value = emptyList() }))
    }

    /** The users of a meeting, in the given order; nothing is posted for a call without a user list. */
    fun loadMeetingUsers(userIds: List<String>) {
        if (userIds.isEmpty()) return
        val users = arrayOfNulls<UserInfoEntry>(userIds.size)
        var answered = 0
        userIds.forEachIndexed { index, userId ->
            ZBoxImManager.getUserInfo(userId) { user, _ ->
                users[index] = user
                if (++answered == userIds.size) meetingUserList.value = users.filterNotNull().toMutableList()
            }
        }
    }

    fun deleteRecord(id: Long) {
        addDisposable(ApiClient.getInstance().deleteVideoHistory(id)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                RxBus.get().post("KEY_VIDEOPHONE_HISTORY_CHANGED")
                deleted.value = true
            }, { deleted.value = false }))
    }
}
