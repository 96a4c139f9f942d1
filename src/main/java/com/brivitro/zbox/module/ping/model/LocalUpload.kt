package com.brivitro.zbox.module.ping.model

import org.json.JSONObject

/** An attachment the ping server holds after an upload: its id. */
data class LocalUpload(val id: String?) {
    companion object {
        fun ins(data: JSONObject?): LocalUpload? = data?.let { LocalUpload(it.optString("id").takeIf { id -> id.isNotEmpty() }) }
    }
}
