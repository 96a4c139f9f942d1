package com.brivitro.cloud.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.cloud.core.api.ZboxCloudApiService
import com.brivitro.cloud.foundation.ToastUtils
import org.json.JSONObject

/**
 * The cloud home page's model: the user's space (used and total bytes) as the cloud server reports it.
 */
class CloudPreViewVM : BaseViewModel() {

    private val cloudInfo = MutableLiveData<JSONObject>()

    fun getCloudInfo(): LiveData<JSONObject> = cloudInfo

    fun loadCloudInfo() {
        ZboxCloudApiService.get("space/info", null, onSuccess = { cloudInfo.postValue(JSONObject(it)) },
            onError = { ToastUtils.show(it.msg) })
    }
}
