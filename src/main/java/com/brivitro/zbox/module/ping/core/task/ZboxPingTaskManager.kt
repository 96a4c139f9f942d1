/*
 * Queues float runnables and decides when the most recently added one runs. A lifecycle callback
 * tracks resumed activities, the foreground flag and a weak reference to the current activity, and
 * its first qualifying resume sets running, whose setter starts a peek. peekRunnable checks
 * running, peekEnabled and queue size before launching on the SDK scope, then rechecks the
 * activity state inside the coroutine before executing the last runnable.
 * registerLifecycleCallbacks must be called first, otherwise activityCount stays zero and
 * foreground stays false, so no runnable ever executes.
 */
package com.brivitro.zbox.module.ping.core.task

import android.app.Activity
import android.app.Application
import android.content.Context

import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import com.brivitro.zbox.module.ping.core.ZboxPingTask

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.launch

import logging.log

internal class ZboxPingTaskManager : ZboxPingTask() {
    /**
     * Setting this to true, even when it is already true, triggers a peek; setting it to false
     * stops later peeks but does not cancel a launched one.
     */
    @Volatile
    var running = false
        set(value) {
            field = value
            if (value) {
                peekRunnable()
            }
        }

    private val runnables = CopyOnWriteArrayList<FloatRunnable>()

    /**
     * Held weakly so a closed activity is not kept alive; it is cleared when the resumed count
     * drops to zero.
     */
    var activityRef: WeakReference<Activity>? = null
    var activityCount = 0
    var foreground = false
    /**
     * Checked both before launching and inside the coroutine, so false blocks every peek.
     */
    var peekEnabled = true

    override fun release() {
        onDestroy()
        ZboxPingSDK.logger.log(message = "ZboxPingTaskManager release called")
    }

    /**
     * Removing an equal entry first moves it to the end of the list, which is where peekRunnable
     * takes the next runnable from.
     */
    fun addRunnable(runnable: FloatRunnable) {
        ZboxPingSDK.logger.log(message = "ZboxPingTaskManager addRunnable called runnable=$runnable")
        if (runnables.contains(runnable)) {
            runnables.remove(runnable)
        }
        runnables.add(runnable)
    }

    private fun removeRunnable(runnable: FloatRunnable) {
        ZboxPingSDK.logger.log(message = "ZboxPingTaskManager removeRunnable called runnable=$runnable")
        runnables.remove(runnable)
    }

    /**
     * Matches on exact runnableId equality. The last entry is captured before filtering, and
     * dismiss is called on it with the type whether or not its id matched.
     */
    fun removeRunnablesByType(type: String) {
        val dismissZboxPingFloatMo = runnables.lastOrNull()
        val tempList = runnables.filter {
            // 移除其中type一样的，重新加入
            !it.runnableId.equals(type)
        }
        runnables.clear()
        runnables.addAll(tempList)

        dismissZboxPingFloatMo?.let {
            it.dismiss(runnableType = type)
        }
    }

    /**
     * Only the first entry whose id contains the text is removed and dismissed; with id "a", of
     * "ab" and "ca" only "ab" goes.
     */
    fun removeRunnablesContaining(id: String) {
        val dismissZboxPingFloatMo = runnables.firstOrNull { it.runnableId.contains(id) }
        dismissZboxPingFloatMo?.let {
            removeRunnable(it)
            it.dismiss(clearId = id)
        }
    }
    // 清掉runnables
    fun removeAllRunnable() {
        ZboxPingSDK.logger.log(message = "ZboxPingTaskManager removeAllRunnable called")
        runnables.clear()
    }
    /**
     * ZboxPing SDK结束的时候调用
     */
    fun onDestroy() {
        ZboxPingSDK.logger.log(message = "ZboxPingTaskManager onDestroy called")
        removeAllRunnable()
    }

    fun getActivity(): Activity? {
        return activityRef?.get()
    }

    fun getContext(): Context {
        // Falls back to the application when no resumed activity is held, so this never returns
        // null.
        return activityRef?.get() ?: ZboxPingSDK.application
    }

    fun peekRunnable() {
        // Fast check before launching; activity count and foreground are checked only inside the
        // coroutine.
        if (!running || !peekEnabled || runnables.size < 1) {
            ZboxPingSDK.logger.log(message = "ZboxPingTaskManager peekRunnable abort")
            return
        }

        ZboxPingSDK.coroutineScope.launch {
            // Rechecked because the state can change between launch and execution.
            if (!running || activityCount <= 0 || !foreground || !peekEnabled) {
                ZboxPingSDK.logger.log(message = "ZboxPingTaskManager peekRunnable abort")
                return@launch
            }

            val runnable = runnables.lastOrNull()
            ZboxPingSDK.logger.log(message = "ZboxPingTaskManager peekRunnable start run runnable=$runnable")
            // 自动关闭的时候先remove
            if (runnable?.isAutoClose() == true) {
                removeRunnable(runnable)
            }
            runnable?.execute()
        }
    }

    internal fun addAndPeek(runnable: FloatRunnable) {
        addRunnable(runnable)
        peekRunnable()
    }

    internal fun registerLifecycleCallbacks(app: Application) {
        app.registerActivityLifecycleCallbacks(ActivityCallbacks(this))
    }

    fun removeRunnableById(runnableId: String) {
        runnables.firstOrNull { runnableId == it.runnableId }?.let {
            removeRunnable(it)
        }
    }

    private class ActivityCallbacks(private val ZboxPingTaskManager: com.brivitro.zbox.module.ping.core.task.ZboxPingTaskManager) : SimpleActivityLifecycleCallbacks() {
        /**
         * getRandom(0, 100) yields 1 to 100, so this is below 10 only for 1 to 9. It is drawn once
         * per callback instance, so for that registration either every later resume peeks or none
         * does.
         */
        val largerThanTen = getRandom(0, 100)

        override fun onActivityPaused(activity: Activity) {
            ZboxPingTaskManager.activityCount = ZboxPingTaskManager.activityCount - 1
            // The reference and foreground flag are cleared only once no resumed activity remains.
            if (ZboxPingTaskManager.activityCount <= 0) {
                ZboxPingTaskManager.activityRef = null
                ZboxPingTaskManager.foreground = false
            }
        }

        override fun onActivityResumed(activity: Activity) {
            ZboxPingTaskManager.activityCount = ZboxPingTaskManager.activityCount + 1
            if (ZboxPingTaskManager.activityCount >= 1) {
                ZboxPingTaskManager.foreground = true
            }
            ZboxPingTaskManager.activityRef = WeakReference(activity)

            // Finishing activities, or an intent with that extra set to true, skip peeking, but
            // the count and activity reference are already updated above.
            if (activity.isFinishing || activity.intent?.getBooleanExtra("__refresh_authority", false) == true) {
                return
            }
            if (!ZboxPingTaskManager.running) {
                // the setter starts peeking
                ZboxPingTaskManager.running = true
            } else {
                if (largerThanTen < 10) {
                    ZboxPingTaskManager.peekRunnable()
                }

            }
        }

        /**
         * Math.random() is in [0, 1), so 0.5 gives 0 + 50 + 1 = 51 and values near 1 truncate to
         * 100.
         */
        private fun getRandom(min: Int, max: Int): Int {
            return (min + Math.random() * (max - min) + 1).toInt()
        }
    }

}
