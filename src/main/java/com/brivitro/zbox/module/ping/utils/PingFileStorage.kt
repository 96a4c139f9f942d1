package com.brivitro.zbox.module.ping.utils

import java.io.File

/** Text values kept as files under the app's files dir, one folder per [getInstance] path, one file per key. */
class PingFileStorage private constructor(private val dir: File) {

    fun put(key: String, value: String) = synchronized(LOCK) {
        dir.mkdirs()
        File(dir, key).writeText(value)
    }

    fun get(key: String): String? = synchronized(LOCK) { File(dir, key).takeIf { it.isFile }?.readText() }

    companion object {
        private val LOCK = Any()

        fun getInstance(path: String): PingFileStorage = PingFileStorage(File(AppContextProvider.get().filesDir, path))
    }
}
