package com.brivitro.cloud.main

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.cloud.bean.CloudFileBean

/**
 * Base of the cloud space view models (group, shared): the space's type, its file list, the progress shown while a
 * request runs and the entries the user selected.
 */
abstract class CloudSpaceVM : BaseViewModel() {

    val progressShow = MutableLiveData<Boolean>()

    val selectList = mutableListOf<Any>()

    abstract fun getSpaceType(): String?

    abstract fun updateFileList(list: List<CloudFileBean>)
}
