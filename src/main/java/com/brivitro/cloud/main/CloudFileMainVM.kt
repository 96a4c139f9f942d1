package com.brivitro.cloud.main

import androidx.lifecycle.ViewModel

/**
 * What the cloud pages of one activity share: the mode they show files in (normal browsing, or picking a
 * target for copy/move/save, where files offer no actions).
 */
class CloudFileMainVM : ViewModel() {

    var mode: Int = MODE_NORMAL

    fun isNormalMode(): Boolean = mode == MODE_NORMAL

    fun showFileAction(): Boolean = isNormalMode()

    companion object {
        const val MODE_NORMAL = 0
        const val MODE_SELECT = 1
    }
}
