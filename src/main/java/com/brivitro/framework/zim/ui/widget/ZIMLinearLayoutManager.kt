/*
 * Extends the standard linear layout manager so that an Exception thrown while laying out children
 * is logged with its message and stack trace instead of reaching the caller.
 */
package com.brivitro.framework.zim.ui.widget

import com.brivitro.framework.zim.sdk.model.ZIMZMASLog

open class ZIMLinearLayoutManager(context: android.content.Context) : androidx.recyclerview.widget.LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: androidx.recyclerview.widget.RecyclerView.Recycler?, state: androidx.recyclerview.widget.RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        }catch (e:Exception){
            ZIMZMASLog.log("[列表布局异常]ZIMLinearLayoutManager, onLayoutChildren error msg=${e.message}")
            e.printStackTrace()
        }
    }
}
