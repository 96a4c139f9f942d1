/*
 * Base Application whose onCreate runs setup only in the main process, found by matching the
 * package name to the process name; other processes only get sub-process logging. The main process
 * sets the context holder and registers lifecycle and connectivity listeners. It then hands off to
 * the subclass's initApp and, when logging is on, logs the elapsed time.
 */
package com.brivitro.zbox.lib.common.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import appbase.BuildInfo
import appcontext.AppContextHolder
import logging.AppLogger

abstract class ZBoxBaseApplication : Application() {

    private val networkReceiver = NetworkReceiver()

    @Suppress("DEPRECATION")
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun currentProcessName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            try {
                Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentProcessName").invoke(null) as String
            } catch (e: Exception) {
                // Any reflection failure returns "unknown", which cannot match the package name,
                // so onCreate treats the process as a sub-process.
                e.printStackTrace()
                "unknown"
            }
        }
    }

    fun isMainProcess(): Boolean {
        return packageName == currentProcessName()
    }

    fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    override fun onCreate() {
        super.onCreate()

        val startTime = System.currentTimeMillis()

        if (!isMainProcess()) {
            AppLogger.initForSubProcess()
            return
        }
        // Set before initApp, so the holder is ready for subclass setup; logging follows the debug
        // build flag.
        AppContextHolder.init(this)
        AppLogger.setEnabled(BuildInfo.isDebug())

        // 注册生命周期监听回调接口
        registerLifecycleCallbacks()
        // 注册网络变化的监听
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, intentFilter)

        initApp()

        if (AppLogger.isEnabled()) {
            AppLogger.log("ZBoxBaseApplication, onCreate called coast time " + (System.currentTimeMillis() - startTime) + "ms")
        }
    }

    // 对 Application 的初始化
    abstract fun initApp()
}
