package com.brivitro.cloud.main.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.bean.HttpPage
import com.brivitro.cloud.core.api.ZboxCloudApiService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The group spaces of the signed-in user (the cloud spaces of the groups they are in), from the cloud server; a
 * search keeps those whose group name holds the keyword.
 */
class GroupSpaceVM : BaseViewModel() {

    private val groupSpaceList = MutableLiveData<List<CloudFileBean>>()
    private val errorMessage = MutableLiveData<String>()
    private var all: List<CloudFileBean> = emptyList()
    private var keyword = ""

    fun getGroupSpaceList(): LiveData<List<CloudFileBean>> = groupSpaceList

    fun getErrorMessage(): LiveData<String> = errorMessage

    fun loadGroupSpaces() {
        ZboxCloudApiService.get("group/space", onSuccess = {
            val page: HttpPage<CloudFileBean> = Gson().fromJson(it, object : TypeToken<HttpPage<CloudFileBean>>() {}.type)
            all = page.records
            groupSpaceList.postValue(filter())
        }, onError = {
            errorMessage.postValue(it.msg ?: "加载失败")
        })
    }

    fun searchGroupSpaces(keyword: String) {
        this.keyword = keyword.trim()
        groupSpaceList.value = filter()
    }

    private fun filter(): List<CloudFileBean> =
        if (keyword.isEmpty()) all else all.filter { it.metadata?.nickname?.contains(keyword) == true }
}
