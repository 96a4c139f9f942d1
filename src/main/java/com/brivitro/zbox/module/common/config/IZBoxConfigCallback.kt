package com.brivitro.zbox.module.common.config

/** Told when a config group has been fetched and stored. */
interface IZBoxConfigCallback {
    fun onSuccess(code: String?)
}
