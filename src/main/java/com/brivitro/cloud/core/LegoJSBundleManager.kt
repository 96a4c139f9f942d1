package com.brivitro.cloud.core

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 上传助手 of the cloud drive: the paths of the files picked for upload.
 */
class LegoJSBundleManager {
    val paths = CopyOnWriteArrayList<String>()

    fun clear() {
        paths.clear()
    }
}
