/*
 * Updates the refresh tip text from the collapse result, then ends the refresh on the given
 * layout.
 */
package com.brivitro.framework.zim.ui.chat.list

import com.brivitro.framework.zim.ui.widget.ZIMSmartRefreshLayout

/**
 * 收起状态回调
 */
internal class CollapseTextCallback(
    private val fragment: ZIMChatListFragment,
    private val layout: ZIMSmartRefreshLayout
) : (Int, Int) -> Unit {
    override fun invoke(collapseCount: Int, emptyCount: Int) {
        // Zero collapsed with a nonzero emptyCount leaves the tip text unchanged.
        when {
            collapseCount > 0 -> fragment.getViewBinding()?.txtRefreshTip?.text = "收起${collapseCount}条已读会话"
            emptyCount == 0 -> fragment.getViewBinding()?.txtRefreshTip?.text = "所有无新消息会话已收起"
        }
        layout.finishRefresh(500)
    }
}
