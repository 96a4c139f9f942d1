package com.brivitro.base.scan

import android.app.Activity
import android.content.Intent
import logging.AppLogger

/** The home scan button's result: a scanned code (result code 4098, extra SCAN_RESULT) is opened through the router. */
object ScanManager {
    private const val RESULT_SCANNED = 4098
    private var listener = ScanListener()

    /** Who gets the scanned codes from now on. */
    @JvmStatic
    fun setListener(listener: ScanListener) {
        this.listener = listener
    }

    @JvmStatic
    fun handleActivityResult(resultCode: Int, data: Intent?, activity: Activity) {
        val result = data?.getStringExtra("SCAN_RESULT")
        if (resultCode != RESULT_SCANNED || result.isNullOrEmpty()) {
            AppLogger.log("ScanManager, scan canceled on ${activity.javaClass.simpleName}")
            return
        }
        listener.onScanned(result)
    }
}
