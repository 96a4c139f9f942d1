/*
 * Runs the owning activity's whiteSpaceUtil check on the given bitmap and logs how many
 * milliseconds it took. It then posts a WhiteSpaceResultRunnable holding itself and the result
 * through HandlerUtil.
 */
package com.brivitro.framework.zrn.containers

import android.graphics.Bitmap
import com.brivitro.framework.zrn.ZRNLogger
import util.HandlerUtil

class WhiteSpaceCheckRunnable(
    val retryRunnable: RetryRunnable,
    private val bitmap: Bitmap
) : Runnable {
    override fun run() {
        val t1 = System.currentTimeMillis()
        val result = retryRunnable.activity.whiteSpaceUtil.isWhiteSpace(bitmap)
        ZRNLogger.info("ZRNActivity isWhiteSpace called time consuming:" + (System.currentTimeMillis() - t1))
        HandlerUtil.post(WhiteSpaceResultRunnable(this, result))
    }
}
