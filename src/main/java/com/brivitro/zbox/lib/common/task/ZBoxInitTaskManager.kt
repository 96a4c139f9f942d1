package com.brivitro.zbox.lib.common.task

import android.app.Application
import appcontext.AppContextHolder
import logging.AppLogger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs the Application's init tasks one after another, in the order added, off the main thread; the Application
 * waits for them a bounded time ([awaitFinish]) and logs what each cost ([getTaskCosts]).
 */
class ZBoxInitTaskManager {

    private val tasks = mutableListOf<ZBoxInitTask>()
    private val costs = LinkedHashMap<String, Long>()
    private val finished = CountDownLatch(1)
    private var startTime = 0L

    fun addTask(task: ZBoxInitTask): ZBoxInitTaskManager {
        tasks.add(task)
        return this
    }

    fun start(): ZBoxInitTaskManager {
        startTime = System.currentTimeMillis()
        val application = AppContextHolder.getContext() as Application
        Executors.newSingleThreadExecutor { Thread(it, "ZBoxInitTask") }.apply {
            execute {
                for (task in tasks) {
                    val begin = System.currentTimeMillis()
                    try {
                        task.init(application)
                    } catch (e: Throwable) {
                        // one task failing (an SDK whose native part is missing...) does not stop the others
                        AppLogger.error("ZBoxInitTaskManager, ${task.javaClass.simpleName} failed: $e")
                    }
                    synchronized(costs) { costs[task.javaClass.simpleName] = System.currentTimeMillis() - begin }
                }
                finished.countDown()
            }
            shutdown()
        }
        return this
    }

    /** Waits at most [timeoutMillis] for the tasks; returns the time since [start] in ms. */
    fun awaitFinish(timeoutMillis: Long): Long {
        finished.await(timeoutMillis, TimeUnit.MILLISECONDS)
        return System.currentTimeMillis() - startTime
    }

    fun getTaskCosts(): String = synchronized(costs) { costs.entries.joinToString(", ") { "${it.key}=${it.value}ms" } }
}
