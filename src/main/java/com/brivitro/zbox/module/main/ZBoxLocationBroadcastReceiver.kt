/*
 * Reacts to location provider or mode changes, and to the app's own CHECK_LOCATION action, by
 * checking after a delay whether GPS or network location is on. onReceive posts a check runnable
 * that stores the result in locationUnavailable and then posts locationCheckRunnable. That
 * runnable shows a non-cancellable dialog leading to the location settings, or, when location is
 * on, passes the last known position to SSOSdk and BridgeConfig and closes the dialog.
 */
package com.brivitro.zbox.module.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import appinfo.AppInfo
import com.brivitro.base.utils.ResUtils
import com.brivitro.dialog.ZFDialog
import com.brivitro.zbox.sso.sdk.SSOSdk
import core.BridgeConfig
import location.LocationProxy
import logging.AppLogger
import pnf.this_.`object`.does.not.Exist
import runner.DelayedTaskRunner
import tracker.ActivityTracker

class ZBoxLocationBroadcastReceiver : BroadcastReceiver() {

    init {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
    }

    private val checkIntervalMillis = 300 // Check interval in milliseconds
    /**
     * Starts as true, but only the check posts the dialog update, so the check has always set this
     * by the time the update reads it.
     */
    private var locationUnavailable = true
    /**
     * Kept so that a later update can close the dialog shown before; a new dialog replaces it each
     * time location is off.
     */
    var dialog: ZFDialog? = null

    private val locationCheckRunnable = Runnable {
        updateLocationDialog()
    }

    override fun onReceive(context: Context, intent: Intent) {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val action = intent.action
        AppLogger.i("位置服务 action = $action")
        if (LocationManager.PROVIDERS_CHANGED_ACTION == action || LocationManager.MODE_CHANGED_ACTION == action || AppInfo.getPackageName() + ".action.CHECK_LOCATION" == action) {

            // Perform the location status check with a delay
            DelayedTaskRunner.removeCallbacks(locationCheckRunnable)
            DelayedTaskRunner.postDelayed(locationCheckRunnable1(locationManager), 200L)
        }
    }

    private fun locationCheckRunnable1( // 检查定位服务状态
        locationManager: LocationManager,
    ): Runnable {
        return Runnable {
            Exist.started()
            Exist.started = if (Exist.enabled) 1 else 0
            val isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkProviderEnabled =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            locationUnavailable = !(isGpsProviderEnabled || isNetworkProviderEnabled)
            // The check runs 200 ms after the broadcast and the dialog update 300 ms after that,
            // so about 500 ms pass in all.
            DelayedTaskRunner.postDelayed(locationCheckRunnable, checkIntervalMillis.toLong())
        }
    }

    private fun updateLocationDialog() {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        // 更新定位服务
        if (locationUnavailable) {
            AppLogger.i("位置服务不可用")
            // The previous dialog is closed first, so this receiver keeps at most one dialog on
            // screen.
            dialog?.dismiss()
            dialog = ZFDialog.Builder(ActivityTracker.getTopActivity())
                .setTitle(ActivityTracker.getTopActivity()?.getString(R.string.zbox_location_title))
                .setMessage(ActivityTracker.getTopActivity()?.getString(R.string.zbox_not_location_services))
                .setCancelable(false)
                .setPositiveButton(ResUtils.getString(R.string.zbox_setting)) { openLocationSettings() }
                .show()
        } else {
            AppLogger.i("位置服务可用")
            // The position known now goes to the sign-in SDK (its location upload, ZMSSOZMAS.locationInfo).
            LocationProxy.getInstance().getLastLocation()?.let {
                // SSOSdk gets longitude first as text (longitude 120.1 and latitude 30.2 give
                // "120.1,30.2"), while BridgeConfig.setLocation takes latitude first as doubles.
                SSOSdk.setLocation(it.longitude + "," + it.latitude)
                BridgeConfig.setLocation(it.latitude.toDouble(), it.longitude.toDouble())
            }
            dialog?.dismiss()
        }
    }

    private fun openLocationSettings() {
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        val activity: Activity? = ActivityTracker.getTopActivity()
        // When no activity is tracked, tapping the button opens nothing.
        if (activity != null) {
            val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            activity.startActivity(myIntent)
        }
    }
}
