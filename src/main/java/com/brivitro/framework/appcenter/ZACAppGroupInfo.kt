package com.brivitro.framework.appcenter

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 群应用信息: one app of a group (groupId), as the server's app/group/infos lists it.
 */
@Keep
data class ZACAppGroupInfo(
    var id: String? = null,
    var groupId: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var url: String? = null
) {
    companion object {
        fun parseList(json: String?): List<ZACAppGroupInfo> = parseJsonList(json, object : TypeToken<List<ZACAppGroupInfo>>() {}.type)

        fun toJson(list: List<ZACAppGroupInfo>): String = Gson().toJson(list)
    }
}
