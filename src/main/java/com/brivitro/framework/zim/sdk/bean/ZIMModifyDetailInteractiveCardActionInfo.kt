/*
 * Pairs an integer action id with an integer state, with equality and hashing over both.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep

@Keep
data class ZIMModifyDetailInteractiveCardActionInfo(
        var actionId: Int = 0,
        var state: Int = 0
) {
    override fun toString(): String {
        return "ZIMModifyDetailInteractiveCardActionInfo(actionId=$actionId, state=$state)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZIMModifyDetailInteractiveCardActionInfo) return false

        if (actionId != other.actionId) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        // For actionId 2 and state 5, the hash is 31 * 2 + 5 = 67.
        var result = actionId
        result = 31 * result + state
        return result
    }
}
