package com.brivitro.chat.chat.group.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.chat.chat.model.CheckUserInfo

/**
 * The members picked on a select-members page, shared by its search pages: the users ticked (checkedUsers on the
 * page shown, selectedUsers in all), at most maxCount; finishEvent closes the page, clearCheckedEvent unticks the
 * rows of the search pages.
 */
class CreateGroupVM : BaseViewModel() {

    private val finishEvent = MutableLiveData<Any>()
    private val clearCheckedEvent = MutableLiveData<Any>()
    private val checkedUsers = ArrayList<CheckUserInfo>()
    private val selectedUsers = ArrayList<CheckUserInfo>()
    private var maxCount = 500

    fun getFinishEvent(): MutableLiveData<Any> = finishEvent

    fun getClearCheckedEvent(): MutableLiveData<Any> = clearCheckedEvent

    fun getCheckedUsers(): MutableList<CheckUserInfo> = checkedUsers

    fun getSelectedUsers(): List<CheckUserInfo> = selectedUsers

    fun getMaxCount(): Int = maxCount

    /** Ticks the rows of users already selected. */
    fun updateCheckState(users: List<CheckUserInfo>) {
        users.forEach { it.isChecked = selectedUsers.contains(it) }
    }

    /** The rows a select page may show of the users found (all of them). */
    fun checkMembers(users: List<CheckUserInfo>): LiveData<List<CheckUserInfo>> = MutableLiveData(users)

    fun onUserChecked(checked: Boolean, user: CheckUserInfo) {
        if (checked) {
            if (!selectedUsers.contains(user)) selectedUsers.add(user)
            if (!checkedUsers.contains(user)) checkedUsers.add(user)
        } else {
            selectedUsers.remove(user)
            checkedUsers.remove(user)
        }
    }
}
