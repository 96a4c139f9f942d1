package com.brivitro.cloud.main

import com.brivitro.base.ui.BaseViewModel
import com.brivitro.cloud.bean.CloudFileBean

/**
 * Base of the cloud space view models (group, shared): the space's type, its file list (the progress shown while a
 * request runs is BaseViewModel's progressShow) and the entries the user selected.
 */
abstract class CloudSpaceVM : BaseViewModel() {

    val selectList = mutableListOf<Any>()

    abstract fun getSpaceType(): String?

    abstract fun updateFileList(list: List<CloudFileBean>)
}
