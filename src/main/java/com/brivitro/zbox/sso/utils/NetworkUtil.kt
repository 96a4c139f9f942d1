/*
 * Reports whether the system's active network is connected; a missing service or no active network
 * counts as offline.
 */
package com.brivitro.zbox.sso.utils

import android.content.Context
import android.net.ConnectivityManager
import appcontext.AppContextHolder

/** Network state checks before sign-in service calls. */
object NetworkUtil {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
