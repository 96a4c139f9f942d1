package com.brivitro.framework.zrn.containers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.brivitro.framework.zrn.R
import com.brivitro.framework.zrn.ZRNLogger
import java.util.concurrent.Executors

/**
 * Runs after a retry: takes a snapshot of the page and checks off the main thread whether it is
 * still blank (WhiteSpaceCheckRunnable); a blank page is loaded again.
 */
class RetryRunnable(val activity: ZRNActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val content = activity.findViewById<View>(R.id.fl_content)
        val bitmap = snapshot(content)
        ZRNLogger.info("ZRNActivity retry: checking the page ${bitmap.width}x${bitmap.height}")
        CHECKER.execute(WhiteSpaceCheckRunnable(this, bitmap))
    }

    private fun snapshot(view: View?): Bitmap {
        // A page not laid out yet has drawn nothing: an empty (transparent) snapshot.
        if (view == null || view.width <= 0 || view.height <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    companion object {
        private val CHECKER = Executors.newSingleThreadExecutor { r -> Thread(r, "zrn-white-space").apply { isDaemon = true } }
    }
}

/** Back on the main thread with the check's answer: a blank page is loaded again. */
class WhiteSpaceResultRunnable(
    private val checkRunnable: WhiteSpaceCheckRunnable,
    private val isWhiteSpace: Boolean
) : Runnable {
    override fun run() {
        val activity = checkRunnable.retryRunnable.activity
        activity.whiteSpaceUtil.release(true)
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (isWhiteSpace) {
            ZRNLogger.info("ZRNActivity retry: the page is blank, loading it again")
            activity.loadFragment()
        } else {
            ZRNLogger.info("ZRNActivity retry: the page shows content, not reloaded")
        }
    }
}
