package com.brivitro.cloud.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivitro.cloud.bean.CloudFileBean

/**
 * What the cloud pages of one activity share: the mode they show files in (normal browsing, or picking a
 * target for copy/move/save, where files offer no actions).
 */
class CloudFileMainVM : ViewModel() {

    var mode: Int = MODE_NORMAL

    fun isNormalMode(): Boolean = mode == MODE_NORMAL

    fun showFileAction(): Boolean = isNormalMode()

    fun isCopyMoveMode(): Boolean = mode == MODE_COPY_MOVE

    fun isSaveMode(): Boolean = mode == MODE_SAVE

    private val itemChangedPosition = MutableLiveData<Int>()

    /** The position of a list row whose entry changed (to be redrawn). */
    fun getItemChangedPosition(): LiveData<Int> = itemChangedPosition

    fun itemChanged(position: Int) {
        itemChangedPosition.value = position
    }

    /** Opens a file or space of a list: the page's open step. */
    fun openFile(file: CloudFileBean, open: () -> Unit) {
        open()
    }

    companion object {
        const val MODE_NORMAL = 0
        const val MODE_SELECT = 1
        const val MODE_COPY_MOVE = 2
        const val MODE_SAVE = 3
    }
}
