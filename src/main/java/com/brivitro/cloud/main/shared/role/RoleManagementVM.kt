package com.brivitro.cloud.main.shared.role

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.cloud.core.api.ZboxCloudApiService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The members of one role of a shared space (RoleManagementActivity): loads them from the cloud server, adds the
 * members picked and removes the ones selected; each change reloads the list.
 */
class RoleManagementVM : BaseViewModel() {

    private val roleUserList = MutableLiveData<MutableList<RoleUser>>(mutableListOf())
    private val errorMessage = MutableLiveData<String>()

    fun getRoleUserList(): MutableLiveData<MutableList<RoleUser>> = roleUserList

    fun getErrorMessage(): MutableLiveData<String> = errorMessage

    fun getUserIds(): List<String> = roleUserList.value.orEmpty().map { it.id }

    fun loadRoleMembers(roleId: String) {
        ZboxCloudApiService.get(membersPath(roleId), onSuccess = {
            val list: MutableList<RoleUser> = Gson().fromJson(it, object : TypeToken<MutableList<RoleUser>>() {}.type)
            roleUserList.postValue(list)
        }, onError = { errorMessage.postValue(it.msg) })
    }

    fun addMembers(roleId: String, userIds: List<String>) {
        change(membersPath(roleId), roleId, userIds)
    }

    fun removeMembers(roleId: String, userIds: Collection<String>) {
        change(membersPath(roleId) + "/remove", roleId, userIds.toList())
    }

    private fun change(path: String, roleId: String, userIds: List<String>) {
        ZboxCloudApiService.request(path, mapOf("user_ids" to userIds), "POST",
            onSuccess = { loadRoleMembers(roleId) }, onError = { errorMessage.postValue(it.msg) })
    }

    private fun membersPath(roleId: String) = "shared/role/$roleId/members"
}

/** A member of a shared-space role. */
data class RoleUser(val id: String, val nickname: String, val avatar: String)
