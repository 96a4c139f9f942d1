/*
 * Tracks combo state for a modified message: an optional detail string plus a content object that
 * collects combos. Most methods pass the call on to that content, and return null, false or zero
 * when there is none. quickClickCount is a transient local counter. It is added to the user's own
 * count, but equals, hashCode and toString leave it out.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import com.brivitro.framework.zim.sdk.model.ZIMCombo

@Keep
data class ZIMModifyDetailComboInfo(
        var modifyDetail: String? = null,
        var content: ZIMModifyDetailComboContentInfo? = null
) {

    /**
     * 临时计数，不参与序列化
     */
    @Transient
    var quickClickCount: Int = 0

    fun lastSendTime() = content?.lastSendTime()

    fun containWithMessageId(messageId: Long): Boolean {
        return content?.containWithMessageId(messageId) ?: false
    }

    fun isCombo(): Boolean {
        return content?.isCombo() ?: false
    }

    /**
     * 添加一次连击
     * 1. 之前没有连击时，创建一条新的连击数据
     * 2. 有连击时，在当前连击上累加
     */
    fun addCombos(clickCounts: Int, messageId: Long, threadKey: Long, combos: List<ZIMCombo>) {
        // An empty combos list returns at once, so no content object is created for it.
        if (combos.isEmpty()) return
        content?.also {
            it.addCombos(clickCounts, threadKey, combos)
        } ?: kotlin.run {
            // Only the first combo creates content with the message id. Later calls pass just
            // clickCounts and threadKey, so their messageId is not stored here.
            val contentInfo = ZIMModifyDetailComboContentInfo(clickCounts, messageId, threadKey)
            contentInfo.addCombos(combos)
            content = contentInfo
        }
    }

    fun getMySelfCount(): Int {
        // If content reports 3 and quickClickCount is 2, the result is 5. With no content it is
        // quickClickCount alone.
        return (content?.mySelfCount() ?: 0) + quickClickCount
    }

    fun removeCombo(combo: ZIMCombo) {
        // Removal is skipped unless the content currently reports a combo.
        if (isCombo().not()) return
        content?.removeCombo(combo)
    }

    override fun toString(): String {
        return "ZIMModifyDetailComboInfo(modifyDetail=$modifyDetail, content=$content)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZIMModifyDetailComboInfo) return false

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
