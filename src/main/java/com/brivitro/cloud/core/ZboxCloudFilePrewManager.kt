package com.brivitro.cloud.core

import java.util.concurrent.CopyOnWriteArrayList
import preview.PrewCallback

/**
 * 文件预览管理: holds the preview callbacks the host adds.
 */
class ZboxCloudFilePrewManager {
    private val callbacks = CopyOnWriteArrayList<PrewCallback>()

    fun addCallback(callback: PrewCallback) {
        callbacks.add(callback)
    }
}
