/*
 * A FrameLayout that stacks the video surface and status overlays; nothing is added until
 * initialize, which takes effect once. The surface is a TextureView, either one created here to
 * fill the window or a given player view, and its availability is passed on to surfaceListener.
 * The overlays are switched by the show and hide methods: showErrorTip also hides the spinner,
 * setPlayInfo shows it, and reset hides them all and forgets the play info. setFullScreen switches
 * the window's height to MATCH_PARENT and later restores the saved height.
 */
package com.brivitro.zbox.monitor.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.brivitro.zbox.monitor.R
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo

/**
 * The play window: the video surface (its own, or the player view it is given), with loading,
 * error tip, traffic, PTZ command and recording state drawn over it.
 */
class ZBoxPlayWindowDetailView(context: Context) : FrameLayout(context) {

    /** Told when the video surface can be drawn on. */
    var surfaceListener: ((SurfaceTexture?) -> Unit)? = null

    private var textureView: TextureView? = null
    private val loadingView = ProgressBar(context)
    val errorTipView = TextView(context)
    val trafficView = TextView(context)
    val ptzCommandView = TextView(context)
    val recordingView = TextView(context)
    private var recording = false
    private var playInfo: ZBoxPlayInfo? = null
    private var initialized = false
    private var normalHeight: Int? = null

    /** Lays out the window over its own surface, or over the given player view's surface. */
    fun initialize(playerView: TextureView? = null) {
        // Later calls return at once, so the views are never added twice.
        if (initialized) return
        initialized = true
        setBackgroundColor(Color.BLACK)
        // A given player view is only referenced, not added here, so placing it is up to the
        // caller; only a TextureView created here becomes a child.
        textureView = playerView ?: TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        // This replaces any surface listener already set on a given player view.
        textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // surfaceListener is read on each callback, so it can be set before or after
                // initialize.
                surfaceListener?.invoke(surface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // Returning true lets the TextureView release the SurfaceTexture once it is destroyed,
            // so a stored texture must not be used after that.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        // Children are drawn in the order they are added: surface, the v_record_video_bg overlay,
        // spinner, then the text views on top. The overlay starts hidden, and nothing in this
        // class shows it.
        addView(View(context).apply {
            id = R.id.v_record_video_bg
            setBackgroundColor(Color.parseColor("#33E5484D"))
            visibility = View.GONE
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // All four text overlays start hidden, and each appears only through its own setter.
        for (tv in listOf(errorTipView, trafficView, ptzCommandView, recordingView)) {
            tv.setTextColor(Color.WHITE)
            tv.visibility = View.GONE
        }
        addView(errorTipView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(trafficView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(ptzCommandView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        recordingView.text = "录制中"
        addView(recordingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    fun getTextureView(): TextureView? = textureView

    fun setPlayInfo(info: ZBoxPlayInfo) {
        playInfo = info
        // A new play info always starts with the spinner showing.
        showLoading()
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    fun showErrorTip(tip: String) {
        // The spinner is hidden so it doesn't sit over the tip.
        hideLoading()
        errorTipView.text = tip
        errorTipView.visibility = View.VISIBLE
    }

    fun hideErrorTip() {
        errorTipView.visibility = View.GONE
    }

    fun setTrafficValue(traffic: String) {
        trafficView.text = traffic
        trafficView.visibility = View.VISIBLE
    }

    fun setTrafficVisibility(visibility: Int) {
        trafficView.visibility = visibility
    }

    fun showPtzCommand(command: String) {
        ptzCommandView.text = command
        ptzCommandView.visibility = View.VISIBLE
    }

    fun hidePtzCommand() {
        ptzCommandView.visibility = View.GONE
    }

    fun showRecordingState() {
        recording = true
        recordingView.visibility = View.VISIBLE
    }

    fun hideRecordingState() {
        recording = false
        recordingView.visibility = View.GONE
    }

    fun isRecording(): Boolean = recording

    fun setFullScreen(isFullScreen: Boolean) {
        layoutParams?.let {
            if (isFullScreen) {
                // The normal height is saved only on the first switch, so two full-screen calls in
                // a row keep the real value. For example, 600 px is saved, the height becomes
                // MATCH_PARENT, and leaving restores 600 and clears the saved value.
                if (normalHeight == null) normalHeight = it.height
                it.height = LayoutParams.MATCH_PARENT
            } else {
                // Leaving full screen without a saved height keeps the current height.
                it.height = normalHeight ?: it.height
                normalHeight = null
            }
            // Assigning layoutParams again makes the view lay itself out with the new height;
            // while it has no layoutParams, nothing happens.
            layoutParams = it
        }
    }

    /** Back to the empty window: no play info, no tips, not recording. */
    fun reset() {
        // The surface and the initialized state stay; only the play info and the overlays are
        // cleared.
        playInfo = null
        hideRecordingState()
        hideErrorTip()
        hidePtzCommand()
        trafficView.visibility = View.GONE
        hideLoading()
    }
}
