package com.brivitro.framework.zrn.containers

import android.view.View

/** Closes the pop-layer page (its close button). */
class PopCloseClickListener(private val activity: ZRNActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

/** The title bar's back button: the page's back handling. */
class TitleBarBackListener(private val activity: ZRNActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}

/** The error page's retry button. */
class RetryClickListener(private val activity: ZRNActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onRetry()
    }
}

/** The error page's close button: it closes the page as the pop-layer's does. */
typealias CloseClickListener = PopCloseClickListener
