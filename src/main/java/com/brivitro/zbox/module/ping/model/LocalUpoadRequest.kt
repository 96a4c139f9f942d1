package com.brivitro.zbox.module.ping.model

/** An attachment upload as announced to the ping server: name, MD5 (hex) and size; the method of the following transfer. */
data class LocalUpoadRequest(val name: String, val md5: String, val size: Long) {
    var method: String? = null
}
