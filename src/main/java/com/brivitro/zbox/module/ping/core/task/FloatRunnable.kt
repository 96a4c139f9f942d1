package com.brivitro.zbox.module.ping.core.task

import com.brivitro.zbox.module.ping.TopFloatActivity
import com.brivitro.zbox.module.ping.core.BaseFloatHandler
import com.brivitro.zbox.module.ping.core.ZboxPingSDK

/**
 * A float waiting in the ping task queue (the queue's own name for its entries): running it opens the float's page
 * unless that float is already open; [autoClose] floats leave the queue when they run.
 */
class FloatRunnable(val handler: BaseFloatHandler, private val autoClose: Boolean) {

    val runnableId: String = handler.getRunnableId()

    fun isAutoClose(): Boolean = autoClose

    fun execute() {
        if (TopFloatActivity.isShowing(runnableId)) return
        TopFloatActivity.show(ZboxPingSDK.getTaskManager().getContext(), handler)
    }

    /** Closes the open float if it is of [runnableType] / contains [clearId] (either may be left out). */
    fun dismiss(runnableType: String? = null, clearId: String? = null) {
        if ((runnableType == null || runnableType == runnableId) && (clearId == null || runnableId.contains(clearId))) {
            TopFloatActivity.dismiss(runnableId)
        }
    }

    override fun equals(other: Any?): Boolean = other is FloatRunnable && other.runnableId == runnableId

    override fun hashCode(): Int = runnableId.hashCode()

    override fun toString(): String = "FloatRunnable($runnableId)"
}
