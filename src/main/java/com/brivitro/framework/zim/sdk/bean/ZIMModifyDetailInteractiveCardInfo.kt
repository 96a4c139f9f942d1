/*
 * Holds a modify-detail string and a JSON array of entries, and pulls action id and state pairs
 * out of that array. getActionInfos builds a new list on each call by walking the array.
 * getActionInfo searches that list for an id.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import com.brivitro.framework.zim.network.parseJsonObject
import org.json.JSONArray

@Keep
data class ZIMModifyDetailInteractiveCardInfo(
        var modifyDetail: String? = null,
        var content: JSONArray? = null
) {
    override fun toString(): String {
        return "ZIMModifyDetailInteractiveCardInfo(modifyDetail=$modifyDetail, content=$content)"
    }

    /**
     * Returns the first entry with a matching actionId, or null when none matches. Each call
     * parses the array again.
     */
    fun getActionInfo(actionId: Int) =
            getActionInfos().find { it.actionId == actionId }

    fun getActionInfos(): List<ZIMModifyDetailInteractiveCardActionInfo> {
        return mutableListOf<ZIMModifyDetailInteractiveCardActionInfo>().also { mutableList ->
            if ((content?.length() ?: 0) > 0) {
                content!!.length().also { length ->
                    for (i in 0 until length) {
                        // Elements that are not JSON objects are skipped. Each object's "content"
                        // string is itself parsed as JSON, and only entries whose parsed object
                        // has an "action" object add an item. A missing actionId or state reads as
                        // 0 through optInt.
                        content!!.optJSONObject(i)?.also {
                            it.optString("content")?.also { contentStr ->
                                contentStr.parseJsonObject(false)?.optJSONObject("action")?.also { actionObj ->
                                    mutableList.add(
                                            ZIMModifyDetailInteractiveCardActionInfo(
                                                    actionId = actionObj.optInt("actionId"),
                                                    state = actionObj.optInt("state")
                                            )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZIMModifyDetailInteractiveCardInfo) return false

        if (modifyDetail != other.modifyDetail) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = modifyDetail?.hashCode() ?: 0
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }
}
