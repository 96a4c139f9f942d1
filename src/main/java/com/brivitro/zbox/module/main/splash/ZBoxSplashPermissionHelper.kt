/*
 * Asks for fine and coarse location and reports the outcome through one of two callbacks. When
 * both are already granted, onGranted runs at once. Otherwise the activity gets a one-off
 * launcher, and it must be a ComponentActivity for the cast to succeed.
 */
package com.brivitro.zbox.module.main.splash

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** The permissions the app asks for at start (location, for the location check of the start-up chain). */
object ZBoxSplashPermissionHelper {

    private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun requestPermissions(activity: Activity, onGranted: () -> Unit, onDenied: () -> Unit) {
        if (PERMISSIONS.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        val registry = (activity as ComponentActivity).activityResultRegistry
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = registry.register("zbox_start_permissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            // The launcher unregisters itself first, so the fixed key is free for the next
            // request. A partial grant, such as coarse only, counts as denied.
            if (result.isNotEmpty() && result.values.all { it }) onGranted() else onDenied()
        }
        launcher.launch(PERMISSIONS)
    }
}
