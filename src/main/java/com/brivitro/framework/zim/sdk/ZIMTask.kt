/*
 * Hands each block to one WorkQueueUtil queue named zim_task, which is created on the first
 * runTask call.
 */
package com.brivitro.framework.zim.sdk

import ye.WorkQueueUtil

private val taskQueue: WorkQueueUtil by lazy { WorkQueueUtil.create("zim_task") }

/**
 * 在 SDK 的任务线程上依次执行（先提交的先执行）。
 */
fun runTask(block: () -> Unit) {
    taskQueue.execute { block() }
}
