package com.brivitro.cloud.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.core.api.ZboxCloudApiService
import com.brivitro.cloud.foundation.ToastUtils
import com.google.gson.Gson

/**
 * Creates a folder in a cloud folder, or renames a file or folder; the page gets the resulting file, a refusal shows
 * the server's message.
 */
class CloudFileCreateRenameVM : BaseViewModel() {

    private var create = true
    private var folder = true

    fun setCreate(create: Boolean) {
        this.create = create
    }

    fun setFolder(folder: Boolean) {
        this.folder = folder
    }

    fun isCreate(): Boolean = create

    fun isFolder(): Boolean = folder

    /** Create: a folder named [name] in folder [id]. Rename: file or folder [id] to [name]. */
    fun createOrRename(id: Long, name: String): LiveData<CloudFileBean> {
        val result = MutableLiveData<CloudFileBean>()
        val onSuccess: (String) -> Unit = { result.postValue(Gson().fromJson(it, CloudFileBean::class.java)) }
        val onError: (com.brivitro.cloud.core.api.ZboxCloudApiException) -> Unit = { ToastUtils.show(it.msg) }
        if (create) {
            ZboxCloudApiService.request("file/folder", mapOf("name" to name, "parent_id" to id), "POST", onSuccess = onSuccess, onError = onError)
        } else {
            ZboxCloudApiService.request("file/$id", mapOf("name" to name), "PUT", onSuccess = onSuccess, onError = onError)
        }
        return result
    }
}
