package com.brivitro.zbox.photo

import io.reactivex.functions.Action

/** Hides the page's progress when the upload has ended, either way. */
class ProgressHide(private val vm: PhotoVM) : Action {
    override fun run() {
        vm.progressShow.value = false
    }
}
