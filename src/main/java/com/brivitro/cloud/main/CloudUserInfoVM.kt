package com.brivitro.cloud.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.cloud.core.ZBoxCloudSDK

/**
 * The user the cloud drive works for: the id the host app has signed in (empty while nobody is).
 */
class CloudUserInfoVM : BaseViewModel() {

    private val userInfo = MutableLiveData<String>()

    fun getUserInfoLiveData(): LiveData<String> = userInfo

    fun loadUserInfo() {
        userInfo.value = ZBoxCloudSDK.adapter.userId()
    }
}
