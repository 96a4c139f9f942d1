package com.brivitro.zbox.lib.common.task

import com.brivitro.zbox.lib.common.base.ZBoxBaseActivity

/**
 * Holds the steps of a start-up chain; [start] runs the first one added, each step then hands over to the step it
 * names. When a step names none, the chain is complete and its screen is told so.
 */
class ChainTaskBuilder {

    private val tasks = mutableListOf<ChainTask>()

    fun add(task: ChainTask): ChainTaskBuilder {
        task.builder = this
        tasks.add(task)
        return this
    }

    fun start() {
        tasks.firstOrNull()?.let { runTask(it) }
    }

    internal fun runNext(current: ChainTask, next: Class<out ChainTask>?) {
        val task = next?.let { cls -> tasks.firstOrNull { it.javaClass == cls } }
        if (task == null) {
            (current.getContext() as? ZBoxBaseActivity)?.onStartupComplete()
            return
        }
        runTask(task)
    }

    private fun runTask(task: ChainTask) {
        if (task is ZBoxChainTask) task.start() else task.run()
    }
}
