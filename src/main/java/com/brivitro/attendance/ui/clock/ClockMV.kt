package com.brivitro.attendance.ui.clock

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.database.entry.UserEntry
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.AttCommonRecordBean
import com.brivitro.zbox.sso.bean.AttPrepareBean
import com.brivitro.zbox.sso.bean.PrepareBean
import com.brivitro.zbox.sso.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The view model of the punch pages (ClockOtherFragment, ClockOtherCardFragment): the signed-in user, the Wi-Fi
 * check (prepare: whether the Wi-Fi the phone is on is in attendance range), the punch, and a day's punch records.
 */
class ClockMV : BaseViewModel() {

    val userInfo = MutableLiveData<UserEntry>()
    val records = MutableLiveData<List<AttCommonRecordBean>>()
    /** The Wi-Fi check's result; null when the check failed (counted as out of range). */
    val prepareResult = MutableLiveData<PrepareBean?>()
    val attPrepare = MutableLiveData<AttPrepareBean>()
    /** Whether the Wi-Fi info reached the attendance server. */
    val uploadState = MutableLiveData<Boolean>()
    /** Whether the last records request reached the attendance server. */
    val netStatus = MutableLiveData<Boolean>()
    /** The punch reply: "OK" when the punch was recorded, else the reason. */
    val clockResult = MutableLiveData<String>()

    val avatar: String
        get() = ApiClient.getInstance().getAvatarUrl()

    fun loadUserInfo() {
        userInfo.value = ApiClient.getInstance().currentUser()
    }

    /** The punches of [date] (yyyy-MM-dd). */
    fun loadRecords(date: String) {
        addDisposable(ApiClient.getInstance().attendanceRecords(date)
            .compose(ResponseTransformer.transformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                netStatus.value = true
                records.value = it
            }, { netStatus.value = false }))
    }

    fun prepare(wifiKey: String, time: Long, wifiName: String) {
        addDisposable(ApiClient.getInstance().attendancePrepare(wifiKey, time, wifiName)
            .compose(ResponseTransformer.transformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                uploadState.value = true
                attPrepare.value = it
                prepareResult.value = PrepareBean().apply { locationResult = it.locationResult }
            }, {
                uploadState.value = false
                prepareResult.value = null
            }))
    }

    fun clockIn(wifiKey: String, wifiName: String, time: Long) {
        addDisposable(ApiClient.getInstance().attendancePunch(wifiKey, wifiName, time)
            .compose(ResponseTransformer.transformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ clockResult.value = it }, { clockResult.value = it.message }))
    }
}
