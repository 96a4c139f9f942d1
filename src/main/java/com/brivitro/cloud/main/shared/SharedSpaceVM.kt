/*
 * Holds the user's shared spaces and sends create, rename, delete and quit requests for them
 * through ZboxCloudApiService, publishing results through LiveData. Each successful change calls
 * requestData again, so sharedList reloads from the server. Each failed change puts its error text
 * into message. Both outcomes clear progressShow.
 */
package com.brivitro.cloud.main.shared

import androidx.lifecycle.MutableLiveData
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.bean.HttpPage
import com.brivitro.cloud.bean.SharedBean
import com.brivitro.cloud.core.api.ZboxCloudApiService
import com.brivitro.cloud.foundation.ToastUtils
import com.brivitro.cloud.main.CloudSpaceVM
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedSpaceVM : CloudSpaceVM() {

    /**
     * Filled only by requestData; on error it gets an empty list, so observers still receive a
     * value and can clear the view.
     */
    val sharedList = MutableLiveData<List<SharedBean>>()

    val cloudFiles = MutableLiveData<List<CloudFileBean>>()

    val message = MutableLiveData<String>()

    /**
     * Fixed type code that the base CloudSpaceVM uses for this kind of space.
     */
    override fun getSpaceType(): String? {
        return "2"
    }

    /**
     * Uses postValue, so it can be called from a background callback.
     */
    override fun updateFileList(list: List<CloudFileBean>) {
        cloudFiles.postValue(list)
    }

    fun requestData() {
        // The body is parsed as a paged result and only its records reach sharedList.
        ZboxCloudApiService.get("shared", onSuccess = {
            val page: HttpPage<SharedBean> = Gson().fromJson(it, object : TypeToken<HttpPage<SharedBean>>() {}.type)
            sharedList.postValue(page.records)
        }, onError = {
            sharedList.postValue(arrayListOf())
        })
    }

    /**
     * 创建/编辑共享空间
     */
    fun operateCloudFile(spaceName: String, id: Long) {

        progressShow.postValue(true)

        val param = hashMapOf<String, Any>()
        param["name"] = spaceName

        var method: String
        var url: String

        // An id of 0 creates a space with POST to "shared"; any other id renames it, e.g. id 42
        // gives PUT "shared/42". Both send only the name.
        if (id == 0L) {
            method = "POST"
            url = "shared"

        } else {

            method = "PUT"
            url = "shared/" + id
        }

        ZboxCloudApiService.request(url, param, method, onSuccess = {
            ToastUtils.show("操作完成")
            progressShow.postValue(false)
            requestData()

        }, onError = {
            progressShow.postValue(false)
            message.postValue(it.msg)
        })
    }


    /**
     * 删除共享空间
     */
    fun deleteCloudFiles(sharedFile: SharedBean) {

        // setValue here and in the callbacks needs the main thread, unlike the postValue calls
        // elsewhere.
        progressShow.value = true
        // The URL uses the resource id. On success the bean also leaves the base selection.
        ZboxCloudApiService.delete("shared/" + sharedFile.resource.id, onSuccess = {
            progressShow.value = false
            requestData()
            // 所有选中文件
            selectList.remove(sharedFile)

        }, onError = {

            progressShow.value = false

            message.value = it.msg
        })
    }

    /**
     * 退出共享空间
     */
    fun exitSpace(sharedFile: SharedBean) {

        progressShow.value = true
        // Same flow as deleteCloudFiles, but it POSTs to "shared/quit/<resource id>".
        ZboxCloudApiService.post("shared/quit/" + sharedFile.resource.id, onSuccess = {
            progressShow.value = false
            requestData()
            // 所有选中文件
            selectList.remove(sharedFile)

        }, onError = {

            progressShow.value = false

            message.value = it.msg
        })
    }

}
