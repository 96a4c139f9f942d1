/*
 * Sets up the app process. attachBaseContext calls Da2.initNative before anything else, and
 * onCreate passes non-main processes to ProcessHelper. initApp registers activity and process
 * lifecycle observers, an RxJava error handler and a network receiver, then starts a chain of init
 * tasks, waits for them and logs how long they took. The memory callbacks report low-memory and
 * trim events to EventTracker when Logger2 is enabled. checkGestureLock is a public helper that
 * opens the gesture login screen for a signed-in user whose "gesture" flag is set.
 */
package com.brivitro.zbox.module.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import logging.Logger2
import com.security.shell.Da2
import com.brivitro.base.broadcast.NetBroadcastReceiver
import com.brivitro.base.utils.ConfigHelper
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.UmengEvent
import com.brivitro.utils.Utils
import com.brivitro.zbox.lib.common.base.ZBoxBaseApplication
import com.brivitro.zbox.lib.common.task.ZBoxInitTaskManager
import com.brivitro.zbox.module.main.inittask.ZBoxAlipayInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxCloseStartTask
import com.brivitro.zbox.module.main.inittask.ZBoxCloudInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxDokitInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxFloatingInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxFontInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxHardwareInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxLiveInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxLocationInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxLogInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxMMKVInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxNotificationInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxPingInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxPortalInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxPushInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxRTCInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxRouterInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxSSOInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxScanInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxShortcutInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxUpgradeInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxWebAppInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxWebAppStartTask
import com.brivitro.zbox.module.main.inittask.ZBoxZIMInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxZMASInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxZRNInitTask
import com.brivitro.zbox.module.main.inittask.ZBoxZWindowInitTask
import com.brivitro.zbox.setting.ZBoxSsoGestureLoginActivity
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.AppLogger
import monitor.AppMonitor
import pnf.this_.`object`.does.not.Exist
import process.ProcessHelper
import io.reactivex.plugins.RxJavaPlugins
import store.ZBoxSharedStore
import logging.TraceLogger

class ZBoxApplication : ZBoxBaseApplication() {
    init {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
    }

    /**
     * The observer is built with the Application, but it is only registered in initApp,
     * so other processes never receive its callbacks.
     */
    val lifecycleObserver = ZBoxLifecycleObserver(this)

    override fun initApp() {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0

        registerActivityCallbacks()
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        // Routes RxJava errors that no subscriber can take into logRxError; without a handler,
        // RxJava passes such errors to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler { e -> logRxError(e) }
        Utils.init(this)
        ConfigHelper.applyConfig(ConfigHelper.getConfig())
        AppMonitor.getInstance().start()

        // 注册网络监听广播，监听网络状态
        val filter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // The receiver is registered at runtime rather than in the manifest, which is how
        // CONNECTIVITY_ACTION is still delivered on Android 7.0 and later; this class does not
        // unregister it.
        registerReceiver(NetBroadcastReceiver(), filter)

        // Each addTask returns the manager, so this chain builds one manager that holds every task
        // in the listed order before start() is called on it.
        val initTaskManager = ZBoxInitTaskManager()
            .addTask(ZBoxMMKVInitTask())
            .addTask(ZBoxRouterInitTask())
            .addTask(ZBoxSSOInitTask())
            .addTask(ZBoxLogInitTask())
            .addTask(ZBoxPingInitTask())
            .addTask(ZBoxCloudInitTask())
            .addTask(ZBoxPushInitTask())
            .addTask(ZBoxUpgradeInitTask())
            .addTask(ZBoxLocationInitTask())
            .addTask(ZBoxWebAppInitTask())
            .addTask(ZBoxZMASInitTask())
            .addTask(ZBoxZWindowInitTask())
            .addTask(ZBoxZRNInitTask())
            .addTask(ZBoxZIMInitTask())
            .addTask(ZBoxPortalInitTask())
            .addTask(ZBoxScanInitTask())
            .addTask(ZBoxRTCInitTask())
            .addTask(ZBoxShortcutInitTask())
            .addTask(ZBoxFloatingInitTask())
            .addTask(ZBoxAlipayInitTask())
            .addTask(ZBoxFontInitTask())
            .addTask(ZBoxNotificationInitTask())
            .addTask(ZBoxHardwareInitTask())
            .addTask(ZBoxLiveInitTask())
            .addTask(ZBoxDokitInitTask())
            .addTask(ZBoxWebAppStartTask())
            .addTask(ZBoxCloseStartTask())
            .start()

        // Passes a 3000 ms limit to awaitFinish, and its result is logged below as the startup
        // time in ms, together with the per-task costs.
        val startupTime = initTaskManager.awaitFinish(3000L)
        TraceLogger.log("[启动耗时][pro]ZBoxApplication startup time is $startupTime ms and [${initTaskManager.getTaskCosts()}]")
    }

    /**
     * Prints the stack trace and logs only the message, so the full trace appears only in standard
     * error output.
     */
    private fun logRxError(e: Throwable) {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        e.printStackTrace()
        AppLogger.e("ZBoxApplication, RxJavaPlugins setErrorHandler message=${e.message}")
    }


    private fun registerActivityCallbacks() {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        // The callbacks are registered on the Application, so they see every activity in this
        // process.
        registerActivityLifecycleCallbacks(ZBoxActivityCallbacks())
    }

    fun checkGestureLock(activity: Activity) {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        // A user who is not signed in never sees the gesture screen, whatever the stored flag
        // holds.
        if (!SSOSdk.isLoggedIn()) {
            return
        }
        if (ZBoxSharedStore.getInstance().getBoolean("gesture")) {
            val gestureIntent = Intent(activity, ZBoxSsoGestureLoginActivity::class.java)
            // With FLAG_ACTIVITY_NEW_TASK, the screen goes into the task that matches its
            // affinity, and a new task is created if none exists.
            gestureIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(gestureIntent)
        }
    }

    override fun onCreate() {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        // super.onCreate runs in every process, before the main-process check.
        super.onCreate()
        // The main process returns here, because its setup happens in initApp. Only
        // other processes continue.
        if (isMainProcess()) return
        // 非主进程时按进程名处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, so on older devices non-main
            // processes skip ProcessHelper.setup entirely.
            ProcessHelper.setup(Application.getProcessName(), true)
        }
    }

    override fun onLowMemory() {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        super.onLowMemory()
        try {
            // The event is tracked only while Logger2 reports enabled, and any exception from
            // tracking is caught and printed, so this callback does not throw.
            if (Logger2.isEnabled()) {
                EventTracker.trackEvent(UmengEvent.EVENT_LOW_MEMORY_DEVICE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTrimMemory(level: Int) {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        super.onTrimMemory(level)
        try {
            if (Logger2.isEnabled()) {
                // The level fills the label's format slot; for example, level 15
                // (TRIM_MEMORY_RUNNING_CRITICAL) puts 15 into the label.
                EventTracker.trackEventWithLabel(
                    UmengEvent.EVENT_TRIM_MEMORY_LEVEL.eventId,
                    String.format(UmengEvent.EVENT_TRIM_MEMORY_LEVEL.eventLable, level)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(base: Context) {
        // Da2.initNative is given the raw base context before super.attachBaseContext attaches it
        // to the Application.
        Da2.initNative(base)
        super.attachBaseContext(base)
    }

}
