package com.brivitro.cloud.main

import androidx.lifecycle.ViewModel
import com.brivitro.cloud.bean.CloudFileBean

/** Picking where a file is saved to (activity-scoped): the group space chosen as the target. */
class CloudFileSaveVM : ViewModel() {
    var groupSpace: CloudFileBean? = null
        private set

    fun setGroupSpace(groupSpace: CloudFileBean) {
        this.groupSpace = groupSpace
    }
}
