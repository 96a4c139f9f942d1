/*
 * Holds the state of the schedule share-permission screen: a cached list of permission rows,
 * edit-mode and selection counters as observable fields, and LiveData for the list, toasts, footer
 * and confirm button. loadPermissions fills the cache from ApiClient, and the toggle and reset
 * methods change rows in place and repost the same list instance. Removal and status updates send
 * the ids of checked rows. Each call shows progress until it completes or fails, and the server's
 * message or an error text goes out through toastLiveData.
 */
package com.brivitro.chat.schedule.model.vm

import android.os.Bundle
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.UmengEvent
import com.brivitro.chat.schedule.sidebar.SchedulePermission
import com.brivitro.chat.schedule.ui.ScheduleAddUserPermissionActivity
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.ScheduleSharePermissionResp
import com.brivitro.zbox.sso.network.ApiClient
import rx.RxSchedulers
import tracker.ActivityTracker

class ScheduleSharePermissionVM : BaseViewModel() {

    // 列表数据
    val permissionsLiveData = MutableLiveData<List<ScheduleSharePermissionResp>>()
    // 操作结果提示
    val toastLiveData = MutableLiveData<String?>()
    val footerVisibleLiveData = MutableLiveData<Boolean>()
    val confirmEnabledLiveData = MutableLiveData<Boolean>()
    // 本地缓存的共享权限列表
    val permissionList = mutableListOf<ScheduleSharePermissionResp>()
    // 编辑模式状态
    val allSelectedLiveData = MutableLiveData<Boolean>()

    val editModeField: ObservableField<Boolean?> = ObservableField(false)
    val selectedCountField: ObservableField<Int?> = ObservableField(0)

    fun loadPermissions() {
        progressShow.value = true
        addDisposable(
            // 加载共享权限列表
            ApiClient.getInstance().listSharePermissions()
                .compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
                .doOnComplete({
                    progressShow.value = false
                })
                .subscribe({ data ->
                    permissionList.clear()
                    permissionList.addAll(data)
                    permissionsLiveData.postValue(permissionList)
                }, {
                    progressShow.value = false
                    toastLiveData.postValue("获取共享权限列表失败！")
                })
        )
    }

    fun removeUsers(authBoxIds: String?) {
        progressShow.value = true
        // authBoxIds is one comma-separated string, as built by removeSelectedUsers.
        addDisposable(
            // 删除共享权限
            ApiClient.getInstance().removeSharePermission(
                mapOf(
                    "auth_user_ids" to authBoxIds
                )
            )
                .compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
                .doOnComplete({
                    progressShow.value = false
                })
                .subscribe({ message ->
                    toastLiveData.postValue(message)
                }, {
                    progressShow.value = false
                    toastLiveData.postValue("删除权限失败！")
                })
        )
    }

    fun updatePermissionStatus(authBoxIds: List<String>, status: Int) {
        progressShow.value = true
        // Unlike removeUsers, this sends the ids as a list under the same auth_user_ids key,
        // together with the new status code.
        addDisposable(
            // 修改权限
            ApiClient.getInstance().updateSharePermissionStatus(
                mapOf(
                    "auth_user_ids" to authBoxIds,
                    "new_status" to status
                )
            )
                .compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
                .doOnComplete({
                    progressShow.value = false
                })
                .subscribe({ message ->
                    toastLiveData.postValue(message)
                }, {
                    progressShow.value = false
                    toastLiveData.postValue("修改权限失败！")
                }))
    }

    fun toggleEditMode(): Boolean {
        // Flipping the mode shows or hides the checkbox on every row. Checks already made are
        // kept, and only resetSelection clears them.
        editModeField.set(!editModeField.get()!!)
        for (resp in permissionList) {
            resp.setShowCheckBox(editModeField.get())
        }
        permissionsLiveData.postValue(permissionList)
        // allSelectedLiveData carries the edit-mode flag, not whether every row is checked.
        allSelectedLiveData.postValue(editModeField.get())
        return editModeField.get()!!
    }

    fun toggleCheck(pos: Int): Int {
        // A position at or past the end of the cache is ignored, and the method still returns it
        // unchanged.
        if (permissionList.size > pos) {
            permissionList[pos].setCheck(!permissionList[pos].getCheck()!!)
            updateSelectedCount()
        }
        return pos
    }

    fun updateSelectedCount() {
        // Only rows whose check is exactly true count, and null counts as unchecked. For rows
        // checked true, null, true the count is 2.
        val selected = permissionList.filter { true == it.check }
        selectedCountField.set(selected.size)
    }

    fun resetSelection() {
        for (resp in permissionList) {
            resp.setCheck(false)
            resp.showCheckBox = false
        }
        editModeField.set(false)
        selectedCountField.set(0)
        permissionsLiveData.postValue(permissionList)
        allSelectedLiveData.postValue(editModeField.get())
    }

    fun removeUsersByIds(userIds: String?) {
        removeUsers(userIds)
    }

    fun submitSelectedPermissions(permissin: SchedulePermission) {
        val ids = mutableListOf<String?>()
        // Status updates use each checked row's authBoxId and drop nulls, whereas
        // removeSelectedUsers uses licenseeBoxId.
        for (resp in permissionList) {
            if (resp.check == true) {
                ids.add(resp.authBoxId)
            }
        }
        updatePermissionStatus(ids.filterNotNull(), permissin.status)
    }

    fun submitSinglePermission(permissin: SchedulePermission, authBoxId: String?) {
        // A null id is sent as an empty string inside a one-element list.
        updatePermissionStatus(listOf(authBoxId ?: ""), permissin.status)
    }

    fun removeSelectedUsers() {
        val sb = StringBuilder()
        for (resp in permissionList) {
            if (resp.check == true) {
                // A comma goes before every id but the first, so checked rows with licenseeBoxId a
                // and b give a,b. With no row checked, an empty string is sent.
                if (sb.isNotEmpty()) sb.append(",")
                sb.append(resp.licenseeBoxId)
            }
        }
        removeUsers(sb.toString())
    }

    /**
     * This reads the count cached by updateSelectedCount rather than recounting the rows, so it
     * reflects the latest checks only when called after that update.
     */
    fun updateConfirmEnabled() {
        // 至少选中一个用户
        val selectedCount = selectedCountField.get()
        // Posts true when at least one row is checked, and false otherwise.
        confirmEnabledLiveData.postValue((selectedCount ?: 0) >= 1)
    }

    fun showFooter() {
        footerVisibleLiveData.postValue(true)
    }

    fun openAddPermission() {
        EventTracker.trackEvent(UmengEvent.CLICK_SHARE_PERMISSION_ADD)
        val activity = ActivityTracker.getTopActivity()
        // With no top activity nothing happens, not even the selection reset.
        activity?.let {
            // 打开添加用户权限页，并传入已添加的用户
            resetSelection();

            val selectMember = arrayListOf<String>()
            for (resp in permissionList) {
                // Rows with a null or empty licenseeBoxId are skipped, so the add page receives
                // only real ids from the cache.
                if (resp.licenseeBoxId?.isNotEmpty() == true) {
                    selectMember.add(resp.licenseeBoxId!!)
                }
            }

            val bundle = Bundle()
            bundle.putStringArrayList("INVITE_MEMBER_SELECTED_IDS_KEY", selectMember)
            ScheduleAddUserPermissionActivity.start(it, bundle)
        }
    }
}
