package com.brivitro.cloud.main

import androidx.lifecycle.ViewModel
import com.brivitro.cloud.bean.CloudFileBean

/** Picking where files are copied or moved to (activity-scoped): the group space chosen as the target. */
class CloudFileCopyMoveVM : ViewModel() {
    var groupSpace: CloudFileBean? = null
        private set

    fun setGroupSpace(groupSpace: CloudFileBean) {
        this.groupSpace = groupSpace
    }
}
