/*
 * Builds a URL-encoded parameter string with users, content, chat_type and chat_id. The target
 * users are mapped to id, name and avatar objects and serialized to JSON with Gson before
 * encoding.
 */
package com.brivitro.zbox.module.common.ping.model

import android.net.Uri
import androidx.annotation.Keep

import com.google.gson.Gson

@Keep
class ZBoxPingCreatParams {
    var teamId: String? = null
    var chatType: String? = null
    var content: String? = null
    // 选择的目标人员
    var targetUsers: ArrayList<ZBoxPingCreatTargetUserInfo>? = null

    private fun getTargetUserJson(): String? {
        // Returns null when the list is null or empty, so no JSON is built for an empty selection.
        if (targetUsers.isNullOrEmpty()) {
            return null
        }
        val nTargetUsers = targetUsers?.map {
            ZBoxPingCreatRnTargetUserInfo().apply {
                id = it.userId
                name = it.trueName
                avatar = it.avatar
            }
        }

        return Gson().toJson(nTargetUsers)

    }

    fun getRnParams(): String {
        return "users=${Uri.encode(getTargetUserJson())}&content=${Uri.encode(content)}&chat_type=${Uri.encode(chatType)}&chat_id=${Uri.encode(teamId)}"
    }
}
