/*
 * Ticks once a second for the splash skip label: each run shows and decrements fragment.countdown
 * and reposts itself, and at zero hides the label and calls onFinish.
 */
package com.brivitro.zbox.module.main.splash

import android.view.View

import executor.ExecutorManager

class SkipCountdown(
    private val fragment: ZBoxSplashFragment
) : Runnable {

    override fun run() {
        if (fragment.isFinishing) {
            return
        }

        if (fragment.countdown > 0) {
            fragment.mViewBinding.txtSplashSkip.visibility = View.VISIBLE
            fragment.mViewBinding.txtSplashSkip.text = "跳过 ${fragment.countdown}s"
            // Starting from 3, the label reads 3s, 2s and 1s before onFinish runs.
            fragment.countdown--
            ExecutorManager.postDelayed(this, 1000L)
        } else {
            fragment.mViewBinding.txtSplashSkip.visibility = View.GONE
            fragment.onFinish?.invoke()
        }
    }
}
