/*
 * Chain step that requests runtime permissions and moves to the login step once they are granted.
 * A denial sets a flag so that the next onResume asks again. Construction registers a receiver for
 * location-mode changes and the app's check-location action. The host has to forward onResume and
 * onDestroy so that retries happen and the receiver is unregistered.
 */
package com.brivitro.zbox.module.main.maintask

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import androidx.annotation.Keep
import appinfo.AppInfo
import com.brivitro.zbox.lib.common.task.ChainTask
import com.brivitro.zbox.lib.common.task.ZBoxChainTask
import com.brivitro.zbox.module.main.ZBoxLocationBroadcastReceiver
import com.brivitro.zbox.module.main.splash.ZBoxSplashPermissionHelper

@Keep
class ZBoxMainPermissionChainTask(context: Context) : ZBoxChainTask(context) {

    private var mLocationBroadcastReceiver: ZBoxLocationBroadcastReceiver?=null

    /**
     * Set by the denial callback and cleared before each retry, so a denial leads to at most one
     * new request per resume.
     */
    private var retryPermission = false

    public override fun getNextChainTask(): Class<out ChainTask> {
        return ZBoxMainLoginChainTask::class.java
    }

    override fun run() {
        val activity = getContext() as Activity
        ZBoxSplashPermissionHelper.requestPermissions(
            activity,
            { runNextChainTask() },
            { retryPermission = true })
    }


    /**
     * This undoes the registration made in init; Android throws if the receiver is not currently
     * registered.
     */
    fun onDestroy(){
        getContext().unregisterReceiver(mLocationBroadcastReceiver)
    }

    fun onResume(){
        if (retryPermission) {
            retryPermission = false
            val activity = getContext() as Activity
            ZBoxSplashPermissionHelper.requestPermissions(
                activity,
                { runNextChainTask() },
                { retryPermission = true ;})
        }
    }

    /**
     * Runs at construction, so the receiver is already listening before run or the login step
     * sends its broadcast.
     */
    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.location.MODE_CHANGED")
        intentFilter.addAction(AppInfo.getPackageName() + ".action.CHECK_LOCATION")
        mLocationBroadcastReceiver = ZBoxLocationBroadcastReceiver()
        context.registerReceiver(mLocationBroadcastReceiver, intentFilter)
    }

}
