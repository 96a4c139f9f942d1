package com.brivitro.zbox.lib.common.task

import android.content.Context

/**
 * One step of a start-up chain: [run] does the step's work and calls [runNextChainTask] when the chain may go on;
 * [getNextChainTask] names the step that follows (none: the chain ends here).
 */
abstract class ChainTask(private val context: Context) {

    internal var builder: ChainTaskBuilder? = null

    fun getContext(): Context = context

    protected open fun getNextChainTask(): Class<out ChainTask>? = null

    abstract fun run()

    fun runNextChainTask() {
        builder?.runNext(this, getNextChainTask())
    }
}
